/*
 * Dagger members injector for SbpC2CVerifyFragment, built from three providers either by its
 * constructor or by create. Each injectMembers call draws one value from each provider and writes
 * it into the given fragment.
 */
package ru.fenrivex.physical.ui.sbp;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignFragment_MembersInjector;

/**
 * Fills the base signing fields (picasso, SMS retriever starter) through the base injector's
 * static setters, then the presenter.
 */
public final class SbpC2CVerifyFragment_MembersInjector implements MembersInjector<SbpC2CVerifyFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  private final Provider<SbpC2CVerifyPresenter> presenterProvider;

  public SbpC2CVerifyFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpC2CVerifyPresenter> presenterProvider) {
    this.picassoProvider = picassoProvider;
    this.smsRetrieverStarterProvider = smsRetrieverStarterProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the result as the
   * MembersInjector interface.
   */
  public static MembersInjector<SbpC2CVerifyFragment> create(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpC2CVerifyPresenter> presenterProvider) {
    return new SbpC2CVerifyFragment_MembersInjector(picassoProvider, smsRetrieverStarterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SbpC2CVerifyFragment instance) {
    // The base-class fields go first, through the base injector's static setters, so this class
    // never touches those fields itself.
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, smsRetrieverStarterProvider.get());
    // The presenter comes last, so if a provider throws here, the base fields are already set and
    // the presenter is still unset.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter field must not become private.
   */
  public static void injectPresenter(SbpC2CVerifyFragment instance, SbpC2CVerifyPresenter presenter) {
    instance.presenter = presenter;
  }
}
