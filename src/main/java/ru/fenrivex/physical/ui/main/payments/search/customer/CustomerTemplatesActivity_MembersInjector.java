package ru.fenrivex.physical.ui.main.payments.search.customer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for CustomerTemplatesActivity. The static setters write the fields
 * directly, so the presenter field must stay non-private and visible from this package.
 */
public final class CustomerTemplatesActivity_MembersInjector implements MembersInjector<CustomerTemplatesActivity> {
  private final Provider<CustomerTemplatesActivityPresenter> presenterProvider;

  public CustomerTemplatesActivity_MembersInjector(Provider<CustomerTemplatesActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomerTemplatesActivity> create(Provider<CustomerTemplatesActivityPresenter> presenterProvider) {
    return new CustomerTemplatesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomerTemplatesActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CustomerTemplatesActivity instance, CustomerTemplatesActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
