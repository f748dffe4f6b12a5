/*
 * Builds DefaultJsonSignPresenter instances for Dagger from five providers, one per constructor
 * argument. get asks each provider for a value and passes them to newInstance, which calls the
 * constructor, so each get returns a new presenter. The static create and newInstance let the
 * factory or a presenter be built without going through the injector.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class DefaultJsonSignPresenter_Factory implements Factory<DefaultJsonSignPresenter> {
  /**
   * Providers are held instead of resolved values, so dependencies are looked up only when get
   * runs.
   */
  private final Provider<IsFrontApi> apiProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<AuthCodeManager> authCodeManagerProvider;
  private final Provider<Store> storeProvider;
  private final Provider<JsonApi> jsonApiProvider;

  public DefaultJsonSignPresenter_Factory(Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider, Provider<AuthCodeManager> authCodeManagerProvider,
      Provider<Store> storeProvider, Provider<JsonApi> jsonApiProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.authCodeManagerProvider = authCodeManagerProvider;
    this.storeProvider = storeProvider;
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public DefaultJsonSignPresenter get() {
    // Argument order must match the presenter constructor: api, session, authCodeManager, store,
    // jsonApi.
    return newInstance(apiProvider.get(), sessionProvider.get(), authCodeManagerProvider.get(), storeProvider.get(), jsonApiProvider.get());
  }

  public static DefaultJsonSignPresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider, Provider<AuthCodeManager> authCodeManagerProvider,
      Provider<Store> storeProvider, Provider<JsonApi> jsonApiProvider) {
    return new DefaultJsonSignPresenter_Factory(apiProvider, sessionProvider, authCodeManagerProvider, storeProvider, jsonApiProvider);
  }

  public static DefaultJsonSignPresenter newInstance(IsFrontApi api, Session session,
      AuthCodeManager authCodeManager, Store store, JsonApi jsonApi) {
    return new DefaultJsonSignPresenter(api, session, authCodeManager, store, jsonApi);
  }
}
