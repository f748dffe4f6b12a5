package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a AccountStatementTab from its provider.
 */
public final class AccountStatementTab_MembersInjector implements MembersInjector<AccountStatementTab> {
  private final Provider<AccountStatementPresenter> presenterProvider;

  public AccountStatementTab_MembersInjector(Provider<AccountStatementPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountStatementTab> create(Provider<AccountStatementPresenter> presenterProvider) {
    return new AccountStatementTab_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountStatementTab instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in AccountStatementTab.
   */
  public static void injectPresenter(AccountStatementTab instance, AccountStatementPresenter presenter) {
    instance.presenter = presenter;
  }
}
