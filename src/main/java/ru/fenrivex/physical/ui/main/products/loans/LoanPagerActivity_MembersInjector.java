package ru.fenrivex.physical.ui.main.products.loans;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of a LoanPagerActivity from its provider.
 */
public final class LoanPagerActivity_MembersInjector implements MembersInjector<LoanPagerActivity> {
  private final Provider<Session> sessionProvider;

  public LoanPagerActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<LoanPagerActivity> create(Provider<Session> sessionProvider) {
    return new LoanPagerActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(LoanPagerActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanPagerActivity.
   */
  public static void injectSession(LoanPagerActivity instance, Session session) {
    instance.session = session;
  }
}
