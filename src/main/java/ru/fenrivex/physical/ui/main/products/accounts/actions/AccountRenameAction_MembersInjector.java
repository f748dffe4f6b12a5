/*
 * Sets the two injected fields of an AccountRenameAction from their providers. It is used through
 * create(...) and injectMembers, or through the static inject methods with ready values.
 */
package ru.fenrivex.physical.ui.main.products.accounts.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

import ru.isfront.api.IsFrontApi;

/**
 * Fills the api and session fields of a AccountRenameAction from their providers, in that order.
 */
public final class AccountRenameAction_MembersInjector implements MembersInjector<AccountRenameAction> {
  /**
   * A new value is fetched from this provider on each injectMembers call. Whether it is the same
   * instance depends on the provider's scope.
   */
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  public AccountRenameAction_MembersInjector(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<AccountRenameAction> create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    return new AccountRenameAction_MembersInjector(apiProvider, sessionProvider);
  }

  @Override
  public void injectMembers(AccountRenameAction instance) {
    // api is set before session. Both are written before injectMembers returns.
    injectApi(instance, apiProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in AccountRenameAction.
   */
  public static void injectApi(AccountRenameAction instance, IsFrontApi api) {
    instance.api = api;
  }

  /**
   * Like injectApi, this assigns the field directly, so session must stay non-private in
   * AccountRenameAction.
   */
  public static void injectSession(AccountRenameAction instance, Session session) {
    instance.session = session;
  }
}
