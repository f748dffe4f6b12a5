package ru.fenrivex.physical.ui.main.messaging.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for BankMessageActivity. The static setters write the fields directly, so
 * the presenter field must stay non-private and visible from this package.
 */
public final class BankMessageActivity_MembersInjector implements MembersInjector<BankMessageActivity> {
  private final Provider<BankMessageActivityPresenter> presenterProvider;

  public BankMessageActivity_MembersInjector(Provider<BankMessageActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankMessageActivity> create(Provider<BankMessageActivityPresenter> presenterProvider) {
    return new BankMessageActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankMessageActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BankMessageActivity instance, BankMessageActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
