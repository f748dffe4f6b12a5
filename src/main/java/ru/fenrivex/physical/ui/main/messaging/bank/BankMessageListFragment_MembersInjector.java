package ru.fenrivex.physical.ui.main.messaging.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for BankMessageListFragment. The static setters write the fields directly,
 * so the presenter field must stay non-private and visible from this package.
 */
public final class BankMessageListFragment_MembersInjector implements MembersInjector<BankMessageListFragment> {
  private final Provider<BankMessageListPresenter> presenterProvider;

  public BankMessageListFragment_MembersInjector(Provider<BankMessageListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankMessageListFragment> create(Provider<BankMessageListPresenter> presenterProvider) {
    return new BankMessageListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankMessageListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BankMessageListFragment instance, BankMessageListPresenter presenter) {
    instance.presenter = presenter;
  }
}
