package ru.fenrivex.physical.ui.login.chooser;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;

/**
 * Dagger members injector that fills LoginMethodChooserActivity's store and session fields. The fields must stay
 * non-private for the direct assignments.
 */
public final class LoginMethodChooserActivity_MembersInjector implements MembersInjector<LoginMethodChooserActivity> {
  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  public LoginMethodChooserActivity_MembersInjector(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<LoginMethodChooserActivity> create(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    return new LoginMethodChooserActivity_MembersInjector(storeProvider, sessionProvider);
  }

  @Override
  public void injectMembers(LoginMethodChooserActivity instance) {
    // Each call takes a new get() from every provider, in the order store, session.
    injectStore(instance, storeProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectStore(LoginMethodChooserActivity instance, Store store) {
    instance.store = store;
  }

  public static void injectSession(LoginMethodChooserActivity instance, Session session) {
    instance.session = session;
  }
}
