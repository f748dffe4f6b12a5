package ru.fenrivex.physical.ui.main.payments.qr;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for QrPaymentActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class QrPaymentActivity_MembersInjector implements MembersInjector<QrPaymentActivity> {
  private final Provider<QrPaymentPresenter> presenterProvider;

  public QrPaymentActivity_MembersInjector(Provider<QrPaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<QrPaymentActivity> create(Provider<QrPaymentPresenter> presenterProvider) {
    return new QrPaymentActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QrPaymentActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(QrPaymentActivity instance, QrPaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}
