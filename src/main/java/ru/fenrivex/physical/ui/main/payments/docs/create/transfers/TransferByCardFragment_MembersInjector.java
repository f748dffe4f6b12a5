/*
 * Sets the presenter of a TransferByCardFragment from a provider held since construction; create
 * builds the same injector as the constructor.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferByCardFragment_MembersInjector implements MembersInjector<TransferByCardFragment> {
  private final Provider<TransferByCardPresenter> presenterProvider;

  public TransferByCardFragment_MembersInjector(Provider<TransferByCardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TransferByCardFragment> create(Provider<TransferByCardPresenter> presenterProvider) {
    return new TransferByCardFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TransferByCardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Direct field write: the presenter field must stay visible in this package, and whatever the
   * provider gives, null included, is stored.
   */
  public static void injectPresenter(TransferByCardFragment instance, TransferByCardPresenter presenter) {
    instance.presenter = presenter;
  }
}
