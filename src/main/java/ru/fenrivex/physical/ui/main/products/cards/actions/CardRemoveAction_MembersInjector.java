/*
 * Copies the three dependencies of CardRemoveAction from Dagger providers into its fields. The
 * constructor or create keeps the providers. Each injectMembers call asks every provider once for
 * a value and writes it through the static inject methods. Those methods can also be called on
 * their own with ready values. Because the fields are assigned directly, their names and types in
 * CardRemoveAction must match the ones used here.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;

import ru.isfront.api.IsFrontApi;

/**
 * Fills the api, session and sessionController fields of a CardRemoveAction from their providers, in that order.
 */
public final class CardRemoveAction_MembersInjector implements MembersInjector<CardRemoveAction> {
  /**
   * Provider.get is called on every injectMembers, so whether actions share one instance depends
   * on how the provider is scoped.
   */
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public CardRemoveAction_MembersInjector(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  public static MembersInjector<CardRemoveAction> create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider) {
    // Factory form of the constructor; it returns a new injector over the same three providers.
    return new CardRemoveAction_MembersInjector(apiProvider, sessionProvider, sessionControllerProvider);
  }

  @Override
  public void injectMembers(CardRemoveAction instance) {
    injectApi(instance, apiProvider.get());
    injectSession(instance, sessionProvider.get());
    injectSessionController(instance, sessionControllerProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in CardRemoveAction.
   */
  public static void injectApi(CardRemoveAction instance, IsFrontApi api) {
    instance.api = api;
  }

  /**
   * Like injectApi, this assigns the field directly with the given value.
   */
  public static void injectSession(CardRemoveAction instance, Session session) {
    instance.session = session;
  }

  /**
   * The controller given here is the one remove later checks and pokes before it sends the
   * request.
   */
  public static void injectSessionController(CardRemoveAction instance, SessionController sessionController) {
    instance.sessionController = sessionController;
  }
}
