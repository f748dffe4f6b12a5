package ru.fenrivex.physical.ui.ntfs.list;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for NtfsViewActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class NtfsViewActivity_MembersInjector implements MembersInjector<NtfsViewActivity> {
  private final Provider<NtfsViewPresenter> presenterProvider;

  public NtfsViewActivity_MembersInjector(Provider<NtfsViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NtfsViewActivity> create(Provider<NtfsViewPresenter> presenterProvider) {
    return new NtfsViewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NtfsViewActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NtfsViewActivity instance, NtfsViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
