/*
 * Builds PinLoginPresenter instances for the Dagger injection graph. One Provider is held for each
 * of the presenter's nine constructor dependencies. get() resolves every provider and passes the
 * values to newInstance, which calls the presenter constructor. create is the static entry point
 * that builds the factory from providers.
 */
package ru.fenrivex.physical.ui.login.pin;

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

/**
 * The factory itself holds no presenter, so how long a built presenter lives is decided wherever
 * this factory is used or scoped.
 */
public final class PinLoginPresenter_Factory implements Factory<PinLoginPresenter> {
  private final Provider<IsFrontApi> apiProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<Store> storeProvider;
  private final Provider<GcmClient> gcmClientProvider;
  private final Provider<Config> configProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<IsFrontParams> isFrontParamsProvider;
  private final Provider<JsonApi> jsonApiProvider;
  private final Provider<PushApiClient> pushApiClientProvider;

  /**
   * The providers are stored but not resolved here. Dependencies are fetched only when get() is
   * called, so building the factory does not create any of them.
   */
  public PinLoginPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<Store> storeProvider,
      Provider<GcmClient> gcmClientProvider,
      Provider<Config> configProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<PushApiClient> pushApiClientProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.gcmClientProvider = gcmClientProvider;
    this.configProvider = configProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.pushApiClientProvider = pushApiClientProvider;
  }

  /**
   * Every call reads each provider once and builds a new presenter. Whether those dependencies are
   * shared between presenters depends on the scoping of each provider. The argument order follows
   * the presenter constructor (api, session, store, ...), not the superclass constructor, which
   * takes store before session.
   */
  @Override
  public PinLoginPresenter get() {
    return newInstance(
        apiProvider.get(),
        sessionProvider.get(),
        storeProvider.get(),
        gcmClientProvider.get(),
        configProvider.get(),
        sessionControllerProvider.get(),
        isFrontParamsProvider.get(),
        jsonApiProvider.get(),
        pushApiClientProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory and does not resolve any of them.
   */
  public static PinLoginPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<Store> storeProvider,
      Provider<GcmClient> gcmClientProvider,
      Provider<Config> configProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<PushApiClient> pushApiClientProvider) {
    return new PinLoginPresenter_Factory(
        apiProvider,
        sessionProvider,
        storeProvider,
        gcmClientProvider,
        configProvider,
        sessionControllerProvider,
        isFrontParamsProvider,
        jsonApiProvider,
        pushApiClientProvider);
  }

  /**
   * Builds a presenter straight from ready dependencies, bypassing the providers. get() uses this
   * method, so changes to the presenter constructor only need to be made here and in the provider
   * list.
   */
  public static PinLoginPresenter newInstance(
      IsFrontApi api,
      Session session,
      Store store,
      GcmClient gcmClient,
      Config config,
      SessionController sessionController,
      IsFrontParams isFrontParams,
      JsonApi jsonApi,
      PushApiClient pushApiClient) {
    return new PinLoginPresenter(
        api,
        session,
        store,
        gcmClient,
        config,
        sessionController,
        isFrontParams,
        jsonApi,
        pushApiClient);
  }
}
