/*
 * Builds CurrencyExchangeListPresenter instances for dependency injection. get pulls a JsonApi and
 * a Session from their providers on every call and passes them to newInstance, which calls the
 * constructor, so each get returns a new presenter. create wraps the two providers in a new
 * factory.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.apijson.JsonApi;

public final class CurrencyExchangeListPresenter_Factory implements Factory<CurrencyExchangeListPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<Session> sessionProvider;

  public CurrencyExchangeListPresenter_Factory(Provider<JsonApi> jsonApiProvider,
      Provider<Session> sessionProvider) {
    this.jsonApiProvider = jsonApiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CurrencyExchangeListPresenter get() {
    return newInstance(jsonApiProvider.get(), sessionProvider.get());
  }

  public static CurrencyExchangeListPresenter_Factory create(Provider<JsonApi> jsonApiProvider,
      Provider<Session> sessionProvider) {
    return new CurrencyExchangeListPresenter_Factory(jsonApiProvider, sessionProvider);
  }

  public static CurrencyExchangeListPresenter newInstance(JsonApi jsonApi, Session session) {
    return new CurrencyExchangeListPresenter(jsonApi, session);
  }
}
