package ru.fenrivex.physical.ui.ntfs.list;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for NtfsListActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class NtfsListActivity_MembersInjector implements MembersInjector<NtfsListActivity> {
  private final Provider<NtfsListPresenter> presenterProvider;

  public NtfsListActivity_MembersInjector(Provider<NtfsListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NtfsListActivity> create(Provider<NtfsListPresenter> presenterProvider) {
    return new NtfsListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NtfsListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NtfsListActivity instance, NtfsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
