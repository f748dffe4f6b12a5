/*
 * Fills the presenter field of a PasswordRecoveryActivity from a provider kept since construction;
 * injectMembers asks that provider once per call and writes the result straight into the field.
 */
package ru.fenrivex.physical.ui.info.recovery;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRecoveryActivity_MembersInjector implements MembersInjector<PasswordRecoveryActivity> {
  private final Provider<PasswordRecoveryPresenter> presenterProvider;

  public PasswordRecoveryActivity_MembersInjector(Provider<PasswordRecoveryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordRecoveryActivity> create(
      Provider<PasswordRecoveryPresenter> presenterProvider) {
    return new PasswordRecoveryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordRecoveryActivity instance) {
    // One get() per call, so whether two activities share a presenter depends on the provider, not
    // on this class.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PasswordRecoveryActivity instance, PasswordRecoveryPresenter presenter) {
    instance.presenter = presenter;
  }
}
