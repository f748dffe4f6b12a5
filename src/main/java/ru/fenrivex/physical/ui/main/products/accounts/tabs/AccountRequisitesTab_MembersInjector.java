package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a AccountRequisitesTab from its provider.
 */
public final class AccountRequisitesTab_MembersInjector implements MembersInjector<AccountRequisitesTab> {
  private final Provider<AccountRequisitesPresenter> presenterProvider;

  public AccountRequisitesTab_MembersInjector(Provider<AccountRequisitesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountRequisitesTab> create(Provider<AccountRequisitesPresenter> presenterProvider) {
    return new AccountRequisitesTab_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountRequisitesTab instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in AccountRequisitesTab.
   */
  public static void injectPresenter(AccountRequisitesTab instance, AccountRequisitesPresenter presenter) {
    instance.presenter = presenter;
  }
}
