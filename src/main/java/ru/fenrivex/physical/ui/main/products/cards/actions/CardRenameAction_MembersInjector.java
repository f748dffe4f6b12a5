package ru.fenrivex.physical.ui.main.products.cards.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

import ru.isfront.api.IsFrontApi;

/**
 * Fills the api and session fields of a CardRenameAction from their providers, in that order.
 */
public final class CardRenameAction_MembersInjector implements MembersInjector<CardRenameAction> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  public CardRenameAction_MembersInjector(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<CardRenameAction> create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    return new CardRenameAction_MembersInjector(apiProvider, sessionProvider);
  }

  @Override
  public void injectMembers(CardRenameAction instance) {
    injectApi(instance, apiProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in CardRenameAction.
   */
  public static void injectApi(CardRenameAction instance, IsFrontApi api) {
    instance.api = api;
  }

  public static void injectSession(CardRenameAction instance, Session session) {
    instance.session = session;
  }
}
