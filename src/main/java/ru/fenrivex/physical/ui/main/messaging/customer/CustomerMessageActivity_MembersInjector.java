package ru.fenrivex.physical.ui.main.messaging.customer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for CustomerMessageActivity. The static setters write the fields directly,
 * so the presenter field must stay non-private and visible from this package.
 */
public final class CustomerMessageActivity_MembersInjector implements MembersInjector<CustomerMessageActivity> {
  private final Provider<CustomerMessageActivityPresenter> presenterProvider;

  public CustomerMessageActivity_MembersInjector(Provider<CustomerMessageActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomerMessageActivity> create(Provider<CustomerMessageActivityPresenter> presenterProvider) {
    return new CustomerMessageActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomerMessageActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CustomerMessageActivity instance, CustomerMessageActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
