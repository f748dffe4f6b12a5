package ru.fenrivex.physical.google.ui.common.atms;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for AtmsFragment. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class AtmsFragment_MembersInjector implements MembersInjector<AtmsFragment> {
  private final Provider<AtmsPresenter> presenterProvider;

  public AtmsFragment_MembersInjector(Provider<AtmsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AtmsFragment> create(Provider<AtmsPresenter> presenterProvider) {
    return new AtmsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AtmsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AtmsFragment instance, AtmsPresenter presenter) {
    instance.presenter = presenter;
  }
}
