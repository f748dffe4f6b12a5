/*
 * Injects an SbpaySettingsVerifyFragment for Dagger. The three providers are kept as given, and
 * each injectMembers call draws one value from every provider. It writes two of them into base
 * signing fragment fields and the last into the presenter field. That fragment hands the presenter
 * to its base via getPresenter() and calls presenter.attach on it in onActivityAttach, so the
 * field must be filled before then.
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
public final class SbpaySettingsVerifyFragment_MembersInjector implements MembersInjector<SbpaySettingsVerifyFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  /**
   * The presenter type is SbpaySettingsVerifyPresenter, so the injected presenter uses the
   * wallet-link flavour of the SBP phone confirmation.
   */
  private final Provider<SbpaySettingsVerifyPresenter> presenterProvider;

  public SbpaySettingsVerifyFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpaySettingsVerifyPresenter> presenterProvider) {
    this.picassoProvider = picassoProvider;
    this.smsRetrieverStarterProvider = smsRetrieverStarterProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Only wraps the constructor; providers are not asked here.
   */
  public static MembersInjector<SbpaySettingsVerifyFragment> create(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpaySettingsVerifyPresenter> presenterProvider) {
    return new SbpaySettingsVerifyFragment_MembersInjector(picassoProvider, smsRetrieverStarterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SbpaySettingsVerifyFragment instance) {
    // The base fields go first through the base injector's setters, which write them on the shared
    // signing fragment base; the presenter follows.
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, smsRetrieverStarterProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter field must not become private.
   */
  public static void injectPresenter(SbpaySettingsVerifyFragment instance, SbpaySettingsVerifyPresenter presenter) {
    // Each call overwrites the fragment's current presenter; null is stored without a check.
    instance.presenter = presenter;
  }
}
