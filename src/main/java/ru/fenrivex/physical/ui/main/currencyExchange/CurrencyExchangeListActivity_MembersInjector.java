/*
 * Fills the presenter field of CurrencyExchangeListActivity from a Provider. injectMembers asks
 * the provider for an instance on each call and stores it through injectPresenter, which writes
 * the package-visible field directly. create is a static shortcut for the constructor.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrencyExchangeListActivity_MembersInjector implements MembersInjector<CurrencyExchangeListActivity> {
  private final Provider<CurrencyExchangeListPresenter> presenterProvider;

  public CurrencyExchangeListActivity_MembersInjector(
      Provider<CurrencyExchangeListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CurrencyExchangeListActivity> create(
      Provider<CurrencyExchangeListPresenter> presenterProvider) {
    return new CurrencyExchangeListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CurrencyExchangeListActivity instance) {
    // Whether this gives a fresh or a shared presenter depends on the provider, not on this class.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CurrencyExchangeListActivity instance,
      CurrencyExchangeListPresenter presenter) {
    instance.presenter = presenter;
  }
}
