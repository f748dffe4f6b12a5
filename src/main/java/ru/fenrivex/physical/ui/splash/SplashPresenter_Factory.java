/*
 * Dagger factory that builds SplashPresenter from six providers, one per constructor parameter.
 * The constructor only stores the providers and resolves nothing. Each get() asks every provider
 * for a value and passes the values, in constructor order, to newInstance, so each call yields a
 * new presenter. Whether the six dependencies are shared between presenters depends on how their
 * providers are scoped. create is the static entry point, and newInstance builds a presenter
 * directly from ready values.
 */
package ru.fenrivex.physical.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Config> configProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<PushTopicService> pushTopicServiceProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  /**
   * Providers are kept unresolved; a value is requested only when get() is called.
   */
  public SplashPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Config> configProvider,
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<PushTopicService> pushTopicServiceProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.pushTopicServiceProvider = pushTopicServiceProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public SplashPresenter get() {
    // Arguments must stay in the order of the SplashPresenter constructor, since several are
    // passed by position.
    return newInstance(apiProvider.get(), configProvider.get(), storeProvider.get(), sessionProvider.get(), pushTopicServiceProvider.get(), isFrontParamsProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<Config> configProvider, Provider<Store> storeProvider,
      Provider<Session> sessionProvider, Provider<PushTopicService> pushTopicServiceProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    return new SplashPresenter_Factory(apiProvider, configProvider, storeProvider, sessionProvider, pushTopicServiceProvider, isFrontParamsProvider);
  }

  /**
   * Builds a presenter from values that are already resolved, without going through any provider.
   */
  public static SplashPresenter newInstance(IsFrontApi api, Config config, Store store,
      Session session, PushTopicService pushTopicService, IsFrontParams isFrontParams) {
    return new SplashPresenter(api, config, store, session, pushTopicService, isFrontParams);
  }
}
