/*
 * Sets the presenter of a BudgetTransferFragment from a provider that is fixed when the injector
 * is built.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetTransferFragment_MembersInjector implements MembersInjector<BudgetTransferFragment> {
  private final Provider<BudgetTransferPresenter> presenterProvider;

  public BudgetTransferFragment_MembersInjector(Provider<BudgetTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BudgetTransferFragment> create(Provider<BudgetTransferPresenter> presenterProvider) {
    return new BudgetTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BudgetTransferFragment instance) {
    // Calls the provider each time, so every injected fragment gets whatever instance the provider
    // returns at that moment.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so it must stay non-private and in this
   * package.
   */
  public static void injectPresenter(BudgetTransferFragment instance, BudgetTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
