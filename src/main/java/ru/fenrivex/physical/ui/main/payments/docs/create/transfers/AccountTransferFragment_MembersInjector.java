/*
 * Sets the presenter of AccountTransferFragment; the fragment starts this through the app injector
 * in onActivityAttach, just before presenter.attach(this).
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountTransferFragment_MembersInjector implements MembersInjector<AccountTransferFragment> {
  private final Provider<AccountTransferPresenter> presenterProvider;

  public AccountTransferFragment_MembersInjector(Provider<AccountTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountTransferFragment> create(Provider<AccountTransferPresenter> presenterProvider) {
    return new AccountTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountTransferFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Direct assignment, which works because the field is package-visible; the fragment's
   * presenter.attach call must only run after this.
   */
  public static void injectPresenter(AccountTransferFragment instance, AccountTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
