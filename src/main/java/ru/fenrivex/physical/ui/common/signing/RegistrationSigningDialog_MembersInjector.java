/*
 * Gives a RegistrationSigningDialog its RegistrationSigningPresenter. Each injectMembers call
 * takes one instance from the provider and passes it to injectPresenter, which can also be called
 * on its own to set a chosen presenter, such as a test double.
 */
package ru.fenrivex.physical.ui.common.signing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationSigningDialog_MembersInjector implements MembersInjector<RegistrationSigningDialog> {
  private final Provider<RegistrationSigningPresenter> presenterProvider;

  public RegistrationSigningDialog_MembersInjector(Provider<RegistrationSigningPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegistrationSigningDialog> create(
      Provider<RegistrationSigningPresenter> presenterProvider) {
    return new RegistrationSigningDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegistrationSigningDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RegistrationSigningDialog instance, RegistrationSigningPresenter presenter) {
    // The assignment replaces any presenter already in the field, and the field must stay visible
    // from this package.
    instance.presenter = presenter;
  }
}
