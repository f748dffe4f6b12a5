/*
 * Supplies a LoanOpeningPetitionFragment with its LoanOpeningPetitionPresenter: injectMembers asks
 * the stored provider for one presenter and stores it in the fragment's presenter field through
 * injectPresenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoanOpeningPetitionFragment_MembersInjector implements MembersInjector<LoanOpeningPetitionFragment> {
  private final Provider<LoanOpeningPetitionPresenter> presenterProvider;

  public LoanOpeningPetitionFragment_MembersInjector(Provider<LoanOpeningPetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanOpeningPetitionFragment> create(Provider<LoanOpeningPetitionPresenter> presenterProvider) {
    return new LoanOpeningPetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanOpeningPetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Overwrites any presenter the fragment already holds; the field has to be visible from this
   * package for the assignment to compile.
   */
  public static void injectPresenter(LoanOpeningPetitionFragment instance, LoanOpeningPetitionPresenter presenter) {
    instance.presenter = presenter;
  }
}
