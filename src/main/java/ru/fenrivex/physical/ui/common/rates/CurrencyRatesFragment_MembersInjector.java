package ru.fenrivex.physical.ui.common.rates;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for CurrencyRatesFragment. The static setters write the fields directly, so
 * the presenter field must stay non-private and visible from this package.
 */
public final class CurrencyRatesFragment_MembersInjector implements MembersInjector<CurrencyRatesFragment> {
  private final Provider<CurrencyRatesPresenter> presenterProvider;

  public CurrencyRatesFragment_MembersInjector(Provider<CurrencyRatesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CurrencyRatesFragment> create(Provider<CurrencyRatesPresenter> presenterProvider) {
    return new CurrencyRatesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CurrencyRatesFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CurrencyRatesFragment instance, CurrencyRatesPresenter presenter) {
    instance.presenter = presenter;
  }
}
