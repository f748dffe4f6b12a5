/*
 * Dagger members injector that assigns the list activity's presenter field from a provider,
 * fetching a presenter on each injectMembers call. It must run before onCreate calls
 * presenter.attach, which is why the activity injects right after binding its views.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositPetitionListActivity_MembersInjector implements MembersInjector<DepositPetitionListActivity> {
  private final Provider<DepositPetitionListPresenter> presenterProvider;

  public DepositPetitionListActivity_MembersInjector(
      Provider<DepositPetitionListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DepositPetitionListActivity> create(
      Provider<DepositPetitionListPresenter> presenterProvider) {
    return new DepositPetitionListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DepositPetitionListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DepositPetitionListActivity instance,
      DepositPetitionListPresenter presenter) {
    instance.presenter = presenter;
  }
}
