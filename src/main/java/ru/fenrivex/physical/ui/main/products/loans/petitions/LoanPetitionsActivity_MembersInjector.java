package ru.fenrivex.physical.ui.main.products.loans.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a LoanPetitionsActivity from its provider.
 */
public final class LoanPetitionsActivity_MembersInjector implements MembersInjector<LoanPetitionsActivity> {
  private final Provider<LoanPetitionsPresenter> presenterProvider;

  public LoanPetitionsActivity_MembersInjector(Provider<LoanPetitionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanPetitionsActivity> create(Provider<LoanPetitionsPresenter> presenterProvider) {
    return new LoanPetitionsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanPetitionsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanPetitionsActivity.
   */
  public static void injectPresenter(LoanPetitionsActivity instance, LoanPetitionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
