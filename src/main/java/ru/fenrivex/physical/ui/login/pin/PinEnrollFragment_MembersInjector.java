package ru.fenrivex.physical.ui.login.pin;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the presenter field directly, so that field has to stay non-private and in this package.
 */
public final class PinEnrollFragment_MembersInjector implements MembersInjector<PinEnrollFragment> {
  private final Provider<PinEnrollPresenter> presenterProvider;

  public PinEnrollFragment_MembersInjector(Provider<PinEnrollPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PinEnrollFragment> create(
      Provider<PinEnrollPresenter> presenterProvider) {
    return new PinEnrollFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PinEnrollFragment instance) {
    // Each injection takes a fresh value from the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PinEnrollFragment instance, PinEnrollPresenter presenter) {
    instance.presenter = presenter;
  }
}
