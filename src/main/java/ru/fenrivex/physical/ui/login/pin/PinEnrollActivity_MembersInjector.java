package ru.fenrivex.physical.ui.login.pin;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;

/**
 * Dagger members injector that fills PinEnrollActivity's store and session fields. The fields must stay
 * non-private for the direct assignments.
 */
public final class PinEnrollActivity_MembersInjector implements MembersInjector<PinEnrollActivity> {
  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  public PinEnrollActivity_MembersInjector(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PinEnrollActivity> create(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    return new PinEnrollActivity_MembersInjector(storeProvider, sessionProvider);
  }

  @Override
  public void injectMembers(PinEnrollActivity instance) {
    // Each call takes a new get() from every provider, in the order store, session.
    injectStore(instance, storeProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectStore(PinEnrollActivity instance, Store store) {
    instance.store = store;
  }

  public static void injectSession(PinEnrollActivity instance, Session session) {
    instance.session = session;
  }
}
