package ru.fenrivex.physical.ui.main.products.cards;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of a CardPagerActivity from its provider.
 */
public final class CardPagerActivity_MembersInjector implements MembersInjector<CardPagerActivity> {
  private final Provider<Session> sessionProvider;

  public CardPagerActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<CardPagerActivity> create(Provider<Session> sessionProvider) {
    return new CardPagerActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(CardPagerActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in CardPagerActivity.
   */
  public static void injectSession(CardPagerActivity instance, Session session) {
    instance.session = session;
  }
}
