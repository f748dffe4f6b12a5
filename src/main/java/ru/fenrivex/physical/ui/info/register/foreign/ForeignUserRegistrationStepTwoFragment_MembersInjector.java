/*
 * Supplies the step-two registration fragment with its presenter, through a provider of its own
 * separate from step one's injector; each injectMembers call fetches one presenter and assigns it
 * to the fragment.
 */
package ru.fenrivex.physical.ui.info.register.foreign;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForeignUserRegistrationStepTwoFragment_MembersInjector implements MembersInjector<ForeignUserRegistrationStepTwoFragment> {
  private final Provider<ForeignUserRegistrationStepTwoPresenter> presenterProvider;

  public ForeignUserRegistrationStepTwoFragment_MembersInjector(Provider<ForeignUserRegistrationStepTwoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForeignUserRegistrationStepTwoFragment> create(
      Provider<ForeignUserRegistrationStepTwoPresenter> presenterProvider) {
    return new ForeignUserRegistrationStepTwoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ForeignUserRegistrationStepTwoFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ForeignUserRegistrationStepTwoFragment instance, ForeignUserRegistrationStepTwoPresenter presenter) {
    // Direct assignment into the fragment, so its presenter field has to stay non-private in this
    // package; this static method can also be called with a presenter built elsewhere.
    instance.presenter = presenter;
  }
}
