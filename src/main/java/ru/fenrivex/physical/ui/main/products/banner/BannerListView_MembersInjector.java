package ru.fenrivex.physical.ui.main.products.banner;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;

/**
 * Fills the session and config fields of a BannerListView from their providers, in that order.
 */
public final class BannerListView_MembersInjector implements MembersInjector<BannerListView> {
  private final Provider<Session> sessionProvider;

  private final Provider<Config> configProvider;

  public BannerListView_MembersInjector(
      Provider<Session> sessionProvider,
      Provider<Config> configProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<BannerListView> create(
      Provider<Session> sessionProvider,
      Provider<Config> configProvider) {
    return new BannerListView_MembersInjector(sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(BannerListView instance) {
    injectSession(instance, sessionProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in BannerListView.
   */
  public static void injectSession(BannerListView instance, Session session) {
    instance.session = session;
  }

  public static void injectConfig(BannerListView instance, Config config) {
    instance.config = config;
  }
}
