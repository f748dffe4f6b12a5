/*
 * Builds CurrencyRatesPresenter instances for dependency injection. The factory holds one Provider
 * for each of the five constructor dependencies. On every call, get() asks each provider for a
 * value and passes the values to newInstance, so each call yields a new presenter. create() builds
 * the factory from providers, and newInstance() builds a presenter straight from values that are
 * already resolved.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.flavor.Flavor;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public final class CurrencyRatesPresenter_Factory implements Factory<CurrencyRatesPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  private final Provider<Flavor> flavorProvider;

  public CurrencyRatesPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<Flavor> flavorProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.flavorProvider = flavorProvider;
  }

  @Override
  public CurrencyRatesPresenter get() {
    // Providers are read in the order of the presenter constructor's parameters: context, API,
    // session, params, flavor.
    return newInstance(
        contextProvider.get(),
        apiProvider.get(),
        sessionProvider.get(),
        isFrontParamsProvider.get(),
        flavorProvider.get());
  }

  public static CurrencyRatesPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<Flavor> flavorProvider) {
    return new CurrencyRatesPresenter_Factory(
        contextProvider, apiProvider, sessionProvider, isFrontParamsProvider, flavorProvider);
  }

  /**
   * Takes plain values instead of providers, so code that already holds the dependencies can build
   * a presenter without a factory.
   */
  public static CurrencyRatesPresenter newInstance(
      Context context,
      IsFrontApi api,
      Session session,
      IsFrontParams isFrontParams,
      Flavor flavor) {
    return new CurrencyRatesPresenter(context, api, session, isFrontParams, flavor);
  }
}
