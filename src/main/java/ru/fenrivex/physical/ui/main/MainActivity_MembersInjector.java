/*
 * Dagger members injector for MainActivity that keeps one provider for each injected field.
 * injectMembers pulls a value from each provider and assigns presenter, ntfsStore and session
 * directly on the instance. The static inject methods set one field each, so those fields must be
 * visible from this class's package.
 */
package ru.fenrivex.physical.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> presenterProvider;

  private final Provider<NtfsStore> ntfsStoreProvider;

  private final Provider<Session> sessionProvider;

  public MainActivity_MembersInjector(
      Provider<MainPresenter> presenterProvider,
      Provider<NtfsStore> ntfsStoreProvider,
      Provider<Session> sessionProvider) {
    this.presenterProvider = presenterProvider;
    this.ntfsStoreProvider = ntfsStoreProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<MainPresenter> presenterProvider,
      Provider<NtfsStore> ntfsStoreProvider,
      Provider<Session> sessionProvider) {
    return new MainActivity_MembersInjector(presenterProvider, ntfsStoreProvider, sessionProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in the order presenter, store, session. Each provider is asked once per
    // injectMembers call, so whether instances are shared depends on how each provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectNtfsStore(instance, ntfsStoreProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNtfsStore(MainActivity instance, NtfsStore ntfsStore) {
    instance.ntfsStore = ntfsStore;
  }

  public static void injectSession(MainActivity instance, Session session) {
    instance.session = session;
  }
}
