/*
 * Injects an SbpTransferSignFragment with its SbpTransferSignPresenter and the two base signing
 * fields. The stored providers are asked once each per injectMembers call. The base fields go
 * through AbstractDocumentSignFragment_MembersInjector's static setters and the presenter through
 * the static injectPresenter. The fragment's onActivityAttach calls presenter.attach(this) right
 * after App.injector().inject(this), so the presenter must already be assigned by then.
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
public final class SbpTransferSignFragment_MembersInjector implements MembersInjector<SbpTransferSignFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  /**
   * Provides the presenter that polls the transfer's state after signing, with its deadline taken
   * from the IbankSbpTpo1630_timeout parameter.
   */
  private final Provider<SbpTransferSignPresenter> presenterProvider;

  public SbpTransferSignFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpTransferSignPresenter> presenterProvider) {
    this.picassoProvider = picassoProvider;
    this.smsRetrieverStarterProvider = smsRetrieverStarterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpTransferSignFragment> create(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider,
      Provider<SbpTransferSignPresenter> presenterProvider) {
    return new SbpTransferSignFragment_MembersInjector(picassoProvider, smsRetrieverStarterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SbpTransferSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, smsRetrieverStarterProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter field must not become private.
   */
  public static void injectPresenter(SbpTransferSignFragment instance, SbpTransferSignPresenter presenter) {
    // The fragment's getPresenter returns this field unchanged, and a later injection replaces it.
    instance.presenter = presenter;
  }
}
