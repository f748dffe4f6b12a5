/*
 * Dagger factory for the deposit-type presenter. get() takes an API client and a parameters store
 * from its two providers and hands them to the presenter constructor through newInstance. create
 * wraps the providers into a factory.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public final class DepositSettingsPresenter_Factory implements Factory<DepositSettingsPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  public DepositSettingsPresenter_Factory(Provider<IsFrontApi> apiProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    this.apiProvider = apiProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public DepositSettingsPresenter get() {
    // Both providers are queried on every get, so each call builds a new presenter instance.
    return newInstance(apiProvider.get(), isFrontParamsProvider.get());
  }

  public static DepositSettingsPresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    return new DepositSettingsPresenter_Factory(apiProvider, isFrontParamsProvider);
  }

  public static DepositSettingsPresenter newInstance(IsFrontApi api,
      IsFrontParams isFrontParams) {
    return new DepositSettingsPresenter(api, isFrontParams);
  }
}
