package ru.fenrivex.physical.ui.nagnews;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for NagReaderActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class NagReaderActivity_MembersInjector implements MembersInjector<NagReaderActivity> {
  private final Provider<NagReaderPresenter> presenterProvider;

  public NagReaderActivity_MembersInjector(Provider<NagReaderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NagReaderActivity> create(Provider<NagReaderPresenter> presenterProvider) {
    return new NagReaderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NagReaderActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NagReaderActivity instance, NagReaderPresenter presenter) {
    instance.presenter = presenter;
  }
}
