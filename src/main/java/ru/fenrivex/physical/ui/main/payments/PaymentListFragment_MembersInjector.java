package ru.fenrivex.physical.ui.main.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for PaymentListFragment. The static setters write the fields directly, so
 * the presenter field must stay non-private and visible from this package.
 */
public final class PaymentListFragment_MembersInjector implements MembersInjector<PaymentListFragment> {
  private final Provider<PaymentListPresenter> presenterProvider;

  public PaymentListFragment_MembersInjector(Provider<PaymentListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaymentListFragment> create(Provider<PaymentListPresenter> presenterProvider) {
    return new PaymentListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaymentListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaymentListFragment instance, PaymentListPresenter presenter) {
    instance.presenter = presenter;
  }
}
