/*
 * Injects an SbpQrTransferSignFragment. Each injectMembers call asks the three stored providers
 * once each, sets picasso and the SMS retriever starter through the base injector's static
 * setters, then sets the presenter. The fragment's onActivityAttach runs
 * App.injector().inject(this) before presenter.attach(this). The presenter field is null until it
 * is assigned, so when injection goes through this class, attach needs it to have finished.
 * Nothing is checked for null.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.service.SmsRetrieverStarter;

/**
 * Fills the base signing fields (picasso, SMS retriever starter) through the base injector's
 * static setters, then the presenter.
 */
public final class SbpQrTransferSignFragment_MembersInjector implements MembersInjector<SbpQrTransferSignFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  private final Provider<SbpQrTransferSignPresenter> presenterProvider;

  /**
   * Nothing is fetched here; the providers are only asked inside injectMembers.
   */
  public SbpQrTransferSignFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpQrTransferSignPresenter> presenterProvider) {
    this.picassoProvider = picassoProvider;
    this.smsRetrieverStarterProvider = smsRetrieverStarterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpQrTransferSignFragment> create(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpQrTransferSignPresenter> presenterProvider) {
    return new SbpQrTransferSignFragment_MembersInjector(picassoProvider, smsRetrieverStarterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SbpQrTransferSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, smsRetrieverStarterProvider.get());
    // The fragment's getPresenter returns this field, so it stays null until this line has run.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter field must not become private.
   */
  public static void injectPresenter(SbpQrTransferSignFragment instance, SbpQrTransferSignPresenter presenter) {
    instance.presenter = presenter;
  }
}
