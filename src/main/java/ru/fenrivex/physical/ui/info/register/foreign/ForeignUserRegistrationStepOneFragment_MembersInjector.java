/*
 * Supplies the step-one registration fragment with its presenter. create only wraps the provider;
 * nothing is fetched until injectMembers runs, and then the single presenter taken from the
 * provider is written into the fragment's field.
 */
package ru.fenrivex.physical.ui.info.register.foreign;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForeignUserRegistrationStepOneFragment_MembersInjector implements MembersInjector<ForeignUserRegistrationStepOneFragment> {
  private final Provider<ForeignUserRegistrationStepOnePresenter> presenterProvider;

  public ForeignUserRegistrationStepOneFragment_MembersInjector(Provider<ForeignUserRegistrationStepOnePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForeignUserRegistrationStepOneFragment> create(
      Provider<ForeignUserRegistrationStepOnePresenter> presenterProvider) {
    return new ForeignUserRegistrationStepOneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ForeignUserRegistrationStepOneFragment instance) {
    // The fragment has its presenter only after this call; the provider is asked again on every
    // call, so a second call replaces the field.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ForeignUserRegistrationStepOneFragment instance, ForeignUserRegistrationStepOnePresenter presenter) {
    instance.presenter = presenter;
  }
}
