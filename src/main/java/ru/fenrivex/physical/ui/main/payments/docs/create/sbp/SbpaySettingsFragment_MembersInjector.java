/*
 * Sets the presenter of an SbpaySettingsFragment, taking it at each injectMembers call from the
 * provider held since construction.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpaySettingsFragment_MembersInjector implements MembersInjector<SbpaySettingsFragment> {
  private final Provider<SbpaySettingsPresenter> presenterProvider;

  public SbpaySettingsFragment_MembersInjector(Provider<SbpaySettingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpaySettingsFragment> create(Provider<SbpaySettingsPresenter> presenterProvider) {
    return new SbpaySettingsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpaySettingsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * A plain field assignment: the fragment's presenter field must stay non-private and in this
   * package, and a null presenter is stored as given.
   */
  public static void injectPresenter(SbpaySettingsFragment instance, SbpaySettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
