/*
 * Sets the presenter field of a QrPaymentsListActivity from a provider, so whether each activity
 * gets a new or shared presenter is up to the provider.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrPaymentsListActivity_MembersInjector implements MembersInjector<QrPaymentsListActivity> {
  private final Provider<QrPaymentsListPresenter> presenterProvider;

  public QrPaymentsListActivity_MembersInjector(
      Provider<QrPaymentsListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<QrPaymentsListActivity> create(
      Provider<QrPaymentsListPresenter> presenterProvider) {
    return new QrPaymentsListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QrPaymentsListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Takes an Object and casts it, so a value of another type fails here with ClassCastException;
   * the package-private field can be written because this class sits in the same package.
   */
  public static void injectPresenter(QrPaymentsListActivity instance, Object presenter) {
    instance.presenter = (QrPaymentsListPresenter) presenter;
  }
}
