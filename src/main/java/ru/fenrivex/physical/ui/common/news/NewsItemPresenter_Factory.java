/*
 * Supplies NewsItemPresenter instances for dependency injection, taking both API clients from
 * their providers.
 */
package ru.fenrivex.physical.ui.common.news;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class NewsItemPresenter_Factory implements Factory<NewsItemPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<JsonApi> jsonApiProvider;

  public NewsItemPresenter_Factory(
      Provider<IsFrontApi> apiProvider, Provider<JsonApi> jsonApiProvider) {
    this.apiProvider = apiProvider;
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public NewsItemPresenter get() {
    // Each call asks both providers again and builds a new presenter, so this factory shares no
    // instance.
    return newInstance(apiProvider.get(), jsonApiProvider.get());
  }

  /**
   * Wraps the two providers in a new factory.
   */
  public static NewsItemPresenter_Factory create(
      Provider<IsFrontApi> apiProvider, Provider<JsonApi> jsonApiProvider) {
    return new NewsItemPresenter_Factory(apiProvider, jsonApiProvider);
  }

  /** Proxies {@link NewsItemPresenter#NewsItemPresenter(IsFrontApi, JsonApi)}. */
  public static NewsItemPresenter newInstance(IsFrontApi api, JsonApi jsonApi) {
    // Builds a presenter directly from already resolved clients.
    return new NewsItemPresenter(api, jsonApi);
  }
}
