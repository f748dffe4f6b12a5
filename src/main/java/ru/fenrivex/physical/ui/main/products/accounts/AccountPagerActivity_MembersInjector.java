package ru.fenrivex.physical.ui.main.products.accounts;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of a AccountPagerActivity from its provider.
 */
public final class AccountPagerActivity_MembersInjector implements MembersInjector<AccountPagerActivity> {
  private final Provider<Session> sessionProvider;

  public AccountPagerActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<AccountPagerActivity> create(Provider<Session> sessionProvider) {
    return new AccountPagerActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(AccountPagerActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in AccountPagerActivity.
   */
  public static void injectSession(AccountPagerActivity instance, Session session) {
    instance.session = session;
  }
}
