/*
 * Dagger members injector that sets BanknotesActivity.presenter from a provider; injectMembers
 * takes the value from the provider, while the static injectPresenter assigns a given presenter
 * directly.
 */
package ru.fenrivex.physical.ui.common.banknotes;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BanknotesActivity_MembersInjector implements MembersInjector<BanknotesActivity> {
  private final Provider<BanknotesPresenter> presenterProvider;

  public BanknotesActivity_MembersInjector(Provider<BanknotesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BanknotesActivity> create(Provider<BanknotesPresenter> presenterProvider) {
    return new BanknotesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BanknotesActivity instance) {
    // Asks the provider on each call, so whether the presenter is shared depends on the provider's
    // scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BanknotesActivity instance, BanknotesPresenter presenter) {
    instance.presenter = presenter;
  }
}
