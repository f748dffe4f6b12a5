/*
 * Dagger factory for AboutBankPresenter that takes an IsFrontApi from its provider on each get;
 * newInstance builds a presenter directly from a given API.
 */
package ru.fenrivex.physical.ui.common.aboutbank;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;

public final class AboutBankPresenter_Factory implements Factory<AboutBankPresenter> {
  private final Provider<IsFrontApi> isFrontApiProvider;

  public AboutBankPresenter_Factory(Provider<IsFrontApi> isFrontApiProvider) {
    this.isFrontApiProvider = isFrontApiProvider;
  }

  @Override
  public AboutBankPresenter get() {
    // Every get builds a new presenter; any reuse comes from the scope of the provider around it.
    return newInstance(isFrontApiProvider.get());
  }

  public static AboutBankPresenter_Factory create(Provider<IsFrontApi> isFrontApiProvider) {
    return new AboutBankPresenter_Factory(isFrontApiProvider);
  }

  public static AboutBankPresenter newInstance(IsFrontApi isFrontApi) {
    return new AboutBankPresenter(isFrontApi);
  }
}
