package ru.fenrivex.physical.ui.login.pin;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the presenter field directly, so that field has to stay non-private and in this package.
 */
public final class PinLoginFragment_MembersInjector implements MembersInjector<PinLoginFragment> {
  private final Provider<PinLoginPresenter> presenterProvider;

  public PinLoginFragment_MembersInjector(Provider<PinLoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PinLoginFragment> create(
      Provider<PinLoginPresenter> presenterProvider) {
    return new PinLoginFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PinLoginFragment instance) {
    // Each injection takes a fresh value from the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PinLoginFragment instance, PinLoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
