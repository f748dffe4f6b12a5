/*
 * Fills the presenter field of a CloseDepositPetitionFragment through Dagger's MembersInjector
 * contract. The fragment's onReceiveModel reads presenter.closingWarning through this field, so it
 * must be set before a model arrives. Each injectMembers call asks the provider for a presenter
 * again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloseDepositPetitionFragment_MembersInjector implements MembersInjector<CloseDepositPetitionFragment> {
  private final Provider<CloseDepositPetitionPresenter> presenterProvider;

  public CloseDepositPetitionFragment_MembersInjector(Provider<CloseDepositPetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloseDepositPetitionFragment> create(Provider<CloseDepositPetitionPresenter> presenterProvider) {
    return new CloseDepositPetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CloseDepositPetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(CloseDepositPetitionFragment instance, CloseDepositPetitionPresenter presenter) {
    instance.presenter = presenter;
  }
}
