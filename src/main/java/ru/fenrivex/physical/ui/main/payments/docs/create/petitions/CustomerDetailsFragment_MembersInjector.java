/*
 * Fills the presenter field of a CustomerDetailsFragment through Dagger's MembersInjector contract
 * when the fragment calls App.injector().inject(this). Each injectMembers call asks the provider
 * for a presenter again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerDetailsFragment_MembersInjector implements MembersInjector<CustomerDetailsFragment> {
  private final Provider<CustomerDetailsPresenter> presenterProvider;

  public CustomerDetailsFragment_MembersInjector(Provider<CustomerDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomerDetailsFragment> create(Provider<CustomerDetailsPresenter> presenterProvider) {
    return new CustomerDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomerDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(CustomerDetailsFragment instance, CustomerDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
