/*
 * Fills the presenter field of a CustomerNotificationsFragment through Dagger's MembersInjector
 * contract when the fragment calls App.injector().inject(this). Each injectMembers call asks the
 * provider for a presenter again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerNotificationsFragment_MembersInjector implements MembersInjector<CustomerNotificationsFragment> {
  private final Provider<CustomerNotificationsPresenter> presenterProvider;

  public CustomerNotificationsFragment_MembersInjector(Provider<CustomerNotificationsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomerNotificationsFragment> create(Provider<CustomerNotificationsPresenter> presenterProvider) {
    return new CustomerNotificationsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomerNotificationsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(CustomerNotificationsFragment instance, CustomerNotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
