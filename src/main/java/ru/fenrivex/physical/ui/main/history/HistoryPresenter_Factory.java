/*
 * Dagger factory for HistoryPresenter. It holds one provider for each constructor dependency, and
 * get() asks each provider for an instance and builds a new presenter on every call. The static
 * create and newInstance helpers let generated components build the factory or the presenter
 * directly.
 */
package ru.fenrivex.physical.ui.main.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.flavor.Flavor;
import ru.isfront.api.IsFrontApi;

public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Flavor> flavorProvider;

  public HistoryPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<Flavor> flavorProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.flavorProvider = flavorProvider;
  }

  @Override
  public HistoryPresenter get() {
    return newInstance(apiProvider.get(), sessionProvider.get(), flavorProvider.get());
  }

  public static HistoryPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<Flavor> flavorProvider) {
    return new HistoryPresenter_Factory(apiProvider, sessionProvider, flavorProvider);
  }

  public static HistoryPresenter newInstance(IsFrontApi api, Session session, Flavor flavor) {
    return new HistoryPresenter(api, session, flavor);
  }
}
