/*
 * Supplies NewsListPresenter instances for dependency injection from providers of the API client
 * and the build flavor.
 */
package ru.fenrivex.physical.ui.common.news;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.flavor.Flavor;
import ru.isfront.api.IsFrontApi;

public final class NewsListPresenter_Factory implements Factory<NewsListPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Flavor> flavorProvider;

  public NewsListPresenter_Factory(
      Provider<IsFrontApi> apiProvider, Provider<Flavor> flavorProvider) {
    this.apiProvider = apiProvider;
    this.flavorProvider = flavorProvider;
  }

  @Override
  public NewsListPresenter get() {
    // A new presenter is built on every get, with fresh values from both providers.
    return newInstance(apiProvider.get(), flavorProvider.get());
  }

  /**
   * Wraps the two providers in a new factory.
   */
  public static NewsListPresenter_Factory create(
      Provider<IsFrontApi> apiProvider, Provider<Flavor> flavorProvider) {
    return new NewsListPresenter_Factory(apiProvider, flavorProvider);
  }

  /** Proxies {@link NewsListPresenter#NewsListPresenter(IsFrontApi, Flavor)}. */
  public static NewsListPresenter newInstance(IsFrontApi api, Flavor flavor) {
    return new NewsListPresenter(api, flavor);
  }
}
