package ru.fenrivex.physical.ui.main.messaging.customer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for CustomerMessageListFragment. The static setters write the fields
 * directly, so the presenter field must stay non-private and visible from this package.
 */
public final class CustomerMessageListFragment_MembersInjector implements MembersInjector<CustomerMessageListFragment> {
  private final Provider<CustomerMessageListPresenter> presenterProvider;

  public CustomerMessageListFragment_MembersInjector(Provider<CustomerMessageListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomerMessageListFragment> create(Provider<CustomerMessageListPresenter> presenterProvider) {
    return new CustomerMessageListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomerMessageListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CustomerMessageListFragment instance, CustomerMessageListPresenter presenter) {
    instance.presenter = presenter;
  }
}
