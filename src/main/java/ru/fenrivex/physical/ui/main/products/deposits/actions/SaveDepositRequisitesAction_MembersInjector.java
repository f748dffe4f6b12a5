/*
 * Dagger members injector for the save-deposit-requisites action. It holds a provider of the
 * account requisites presenter. On injectMembers it asks the provider for an instance and writes
 * it straight into the action's package-visible presenter field.
 */
package ru.fenrivex.physical.ui.main.products.deposits.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesPresenter;

public final class SaveDepositRequisitesAction_MembersInjector
    implements MembersInjector<SaveDepositRequisitesAction> {
  private final Provider<SaveAccountRequisitesPresenter> presenterProvider;

  public SaveDepositRequisitesAction_MembersInjector(
      Provider<SaveAccountRequisitesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SaveDepositRequisitesAction> create(
      Provider<SaveAccountRequisitesPresenter> presenterProvider) {
    return new SaveDepositRequisitesAction_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SaveDepositRequisitesAction instance) {
    // The provider is asked again on every call, so whether actions share one presenter is up to
    // the provider's scoping.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SaveDepositRequisitesAction instance,
      SaveAccountRequisitesPresenter presenter) {
    instance.presenter = presenter;
  }
}
