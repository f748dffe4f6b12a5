package ru.fenrivex.physical.ui.main.products.deposits;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of a DepositPagerActivity from its provider.
 */
public final class DepositPagerActivity_MembersInjector implements MembersInjector<DepositPagerActivity> {
  private final Provider<Session> sessionProvider;

  public DepositPagerActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<DepositPagerActivity> create(Provider<Session> sessionProvider) {
    return new DepositPagerActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(DepositPagerActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in DepositPagerActivity.
   */
  public static void injectSession(DepositPagerActivity instance, Session session) {
    instance.session = session;
  }
}
