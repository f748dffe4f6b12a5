/*
 * Gives a FingerprintActivity its presenter by asking the stored provider once in each
 * injectMembers call and assigning the result to the activity's field.
 */
package ru.fenrivex.physical.ui.login.fp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FingerprintActivity_MembersInjector implements MembersInjector<FingerprintActivity> {
  private final Provider<FingerprintPresenter> presenterProvider;

  public FingerprintActivity_MembersInjector(Provider<FingerprintPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FingerprintActivity> create(
      Provider<FingerprintPresenter> presenterProvider) {
    return new FingerprintActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FingerprintActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Can be called on its own to set a presenter without a provider; the field it writes must stay
   * reachable from this package.
   */
  public static void injectPresenter(FingerprintActivity instance, FingerprintPresenter presenter) {
    instance.presenter = presenter;
  }
}
