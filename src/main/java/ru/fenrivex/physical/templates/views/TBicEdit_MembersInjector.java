/*
 * Sets TBicEdit's presenter field from a provider: injectMembers asks the provider for a presenter
 * on each call and passes it to injectPresenter.
 */
package ru.fenrivex.physical.templates.views;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes TBicEdit's package-private presenter field directly.
 */
public final class TBicEdit_MembersInjector implements MembersInjector<TBicEdit> {
  private final Provider<TBicEditPresenter> presenterProvider;

  public TBicEdit_MembersInjector(Provider<TBicEditPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TBicEdit> create(Provider<TBicEditPresenter> presenterProvider) {
    return new TBicEdit_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TBicEdit instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TBicEdit instance, TBicEditPresenter presenter) {
    // Direct field write, so the presenter field must stay visible within this package.
    instance.presenter = presenter;
  }
}
