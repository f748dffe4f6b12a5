/*
 * Dagger factory that builds the history details presenter. It holds one provider per constructor
 * argument and asks each provider for its value only when a presenter is requested. Each get call
 * constructs a new presenter.
 */
package ru.fenrivex.physical.ui.main.history.details;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryDetailsActivityPresenter_Factory implements Factory<HistoryDetailsActivityPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  public HistoryDetailsActivityPresenter_Factory(Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontApi> apiProvider, Provider<Session> sessionProvider) {
    this.jsonApiProvider = jsonApiProvider;
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HistoryDetailsActivityPresenter get() {
    // Calls every provider on each request, so whether a dependency is shared depends on how that
    // provider is scoped.
    return newInstance(jsonApiProvider.get(), apiProvider.get(), sessionProvider.get());
  }

  public static HistoryDetailsActivityPresenter_Factory create(Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontApi> apiProvider, Provider<Session> sessionProvider) {
    return new HistoryDetailsActivityPresenter_Factory(jsonApiProvider, apiProvider, sessionProvider);
  }

  // Builds the presenter directly from ready values, without going through any provider.
  public static HistoryDetailsActivityPresenter newInstance(JsonApi jsonApi, IsFrontApi api,
      Session session) {
    return new HistoryDetailsActivityPresenter(jsonApi, api, session);
  }
}
