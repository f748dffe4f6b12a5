/*
 * Fills a DepositOpeningPetitionFragment's presenter field from a provider: injectMembers asks the
 * provider for one presenter per call and passes it to the static injectPresenter, which can also
 * be called directly with a ready presenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositOpeningPetitionFragment_MembersInjector implements MembersInjector<DepositOpeningPetitionFragment> {
  private final Provider<DepositOpeningPetitionPresenter> presenterProvider;

  public DepositOpeningPetitionFragment_MembersInjector(Provider<DepositOpeningPetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DepositOpeningPetitionFragment> create(Provider<DepositOpeningPetitionPresenter> presenterProvider) {
    return new DepositOpeningPetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DepositOpeningPetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DepositOpeningPetitionFragment instance, DepositOpeningPetitionPresenter presenter) {
    // Plain field assignment, so the fragment's presenter field has to stay non-private and
    // visible from this package.
    instance.presenter = presenter;
  }
}
