package ru.fenrivex.physical.ui.main.products.loancards;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of a LoanCardPagerActivity from its provider.
 */
public final class LoanCardPagerActivity_MembersInjector implements MembersInjector<LoanCardPagerActivity> {
  private final Provider<Session> sessionProvider;

  public LoanCardPagerActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<LoanCardPagerActivity> create(Provider<Session> sessionProvider) {
    return new LoanCardPagerActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(LoanCardPagerActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanCardPagerActivity.
   */
  public static void injectSession(LoanCardPagerActivity instance, Session session) {
    instance.session = session;
  }
}
