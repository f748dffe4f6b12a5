/*
 * Dagger factory that builds a new BanknotesPresenter from the IsFrontApi provider on each get;
 * create wraps a provider, and newInstance builds directly from a given API.
 */
package ru.fenrivex.physical.ui.common.banknotes;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;

public final class BanknotesPresenter_Factory implements Factory<BanknotesPresenter> {
  private final Provider<IsFrontApi> isFrontApiProvider;

  public BanknotesPresenter_Factory(Provider<IsFrontApi> isFrontApiProvider) {
    this.isFrontApiProvider = isFrontApiProvider;
  }

  @Override
  public BanknotesPresenter get() {
    // Takes the API from its provider at each call, so no presenter is cached here.
    return newInstance(isFrontApiProvider.get());
  }

  public static BanknotesPresenter_Factory create(Provider<IsFrontApi> isFrontApiProvider) {
    return new BanknotesPresenter_Factory(isFrontApiProvider);
  }

  public static BanknotesPresenter newInstance(IsFrontApi isFrontApi) {
    return new BanknotesPresenter(isFrontApi);
  }
}
