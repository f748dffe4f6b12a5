/*
 * Sets the presenter of a CurrencyExchangeFragment from a provider: injectMembers reads the
 * provider and injectPresenter writes the field.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrencyExchangeFragment_MembersInjector implements MembersInjector<CurrencyExchangeFragment> {
  private final Provider<CurrencyExchangePresenter> presenterProvider;

  public CurrencyExchangeFragment_MembersInjector(Provider<CurrencyExchangePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CurrencyExchangeFragment> create(Provider<CurrencyExchangePresenter> presenterProvider) {
    return new CurrencyExchangeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CurrencyExchangeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Needs the fragment's presenter field to stay visible to this package; a null presenter is
   * stored without a check and any earlier one is overwritten.
   */
  public static void injectPresenter(CurrencyExchangeFragment instance, CurrencyExchangePresenter presenter) {
    instance.presenter = presenter;
  }
}
