/*
 * Builds FingerprintPresenter for Dagger injection. It keeps one Provider for each constructor
 * dependency, and each get() takes a value from every provider and calls the presenter
 * constructor. get() makes a new presenter on every call, with nothing cached here. create wraps a
 * set of providers, and newInstance builds a presenter from values already in hand.
 */
package ru.fenrivex.physical.ui.login.fp;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class FingerprintPresenter_Factory implements Factory<FingerprintPresenter> {
  /**
   * One provider for each constructor parameter, stored in the constructor's order; none of them
   * is called before get().
   */
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Store> storeProvider;

  private final Provider<GcmClient> gcmClientProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Config> configProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<PushApiClient> pushApiClientProvider;

  /**
   * Only stores the providers; nothing is resolved at construction time.
   */
  public FingerprintPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Store> storeProvider,
      Provider<GcmClient> gcmClientProvider,
      Provider<Session> sessionProvider,
      Provider<Config> configProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<PushApiClient> pushApiClientProvider) {
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.gcmClientProvider = gcmClientProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.pushApiClientProvider = pushApiClientProvider;
  }

  @Override
  public FingerprintPresenter get() {
    // Calls each provider exactly once per presenter, in constructor order, so providers that
    // create new objects give each presenter its own instances.
    return newInstance(apiProvider.get(), storeProvider.get(), gcmClientProvider.get(), sessionProvider.get(), configProvider.get(), sessionControllerProvider.get(), isFrontParamsProvider.get(), jsonApiProvider.get(), pushApiClientProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static FingerprintPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<Store> storeProvider,
      Provider<GcmClient> gcmClientProvider,
      Provider<Session> sessionProvider,
      Provider<Config> configProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<PushApiClient> pushApiClientProvider) {
    return new FingerprintPresenter_Factory(apiProvider, storeProvider, gcmClientProvider, sessionProvider, configProvider, sessionControllerProvider, isFrontParamsProvider, jsonApiProvider, pushApiClientProvider);
  }

  /**
   * Builds a presenter straight from given values, bypassing the providers.
   */
  public static FingerprintPresenter newInstance(IsFrontApi api, Store store,
      GcmClient gcmClient, Session session, Config config,
      SessionController sessionController, IsFrontParams isFrontParams, JsonApi jsonApi,
      PushApiClient pushApiClient) {
    return new FingerprintPresenter(api, store, gcmClient, session, config, sessionController, isFrontParams, jsonApi, pushApiClient);
  }
}
