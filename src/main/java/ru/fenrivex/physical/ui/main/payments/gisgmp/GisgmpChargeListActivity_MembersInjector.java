package ru.fenrivex.physical.ui.main.payments.gisgmp;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for GisgmpChargeListActivity. The static setters write the fields directly,
 * so the presenter field must stay non-private and visible from this package.
 */
public final class GisgmpChargeListActivity_MembersInjector implements MembersInjector<GisgmpChargeListActivity> {
  private final Provider<GisgmpChargeListPresenter> presenterProvider;

  public GisgmpChargeListActivity_MembersInjector(Provider<GisgmpChargeListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GisgmpChargeListActivity> create(Provider<GisgmpChargeListPresenter> presenterProvider) {
    return new GisgmpChargeListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GisgmpChargeListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GisgmpChargeListActivity instance, GisgmpChargeListPresenter presenter) {
    instance.presenter = presenter;
  }
}
