/*
 * Supplies GisgmpRequestListFragment with its presenter. injectMembers takes an instance from the
 * provider on every call and stores it in the fragment's presenter field through injectPresenter,
 * which can also be called directly. Whether separate calls share one presenter depends on the
 * provider's scope.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GisgmpRequestListFragment_MembersInjector implements MembersInjector<GisgmpRequestListFragment> {
  private final Provider<GisgmpRequestListPresenter> presenterProvider;

  public GisgmpRequestListFragment_MembersInjector(
      Provider<GisgmpRequestListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GisgmpRequestListFragment> create(
      Provider<GisgmpRequestListPresenter> presenterProvider) {
    return new GisgmpRequestListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GisgmpRequestListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GisgmpRequestListFragment instance,
      GisgmpRequestListPresenter presenter) {
    instance.presenter = presenter;
  }
}
