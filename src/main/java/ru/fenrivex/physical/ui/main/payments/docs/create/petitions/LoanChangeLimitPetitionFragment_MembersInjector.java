/*
 * Injects a LoanChangeLimitPetitionFragment: the provider given to the constructor or to create
 * supplies the presenter, and injectMembers writes it into the fragment through injectPresenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoanChangeLimitPetitionFragment_MembersInjector implements MembersInjector<LoanChangeLimitPetitionFragment> {
  /**
   * Held for the injector's lifetime; get is called only when a fragment is injected, not when the
   * injector is built.
   */
  private final Provider<LoanChangeLimitPetitionPresenter> presenterProvider;

  public LoanChangeLimitPetitionFragment_MembersInjector(Provider<LoanChangeLimitPetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanChangeLimitPetitionFragment> create(Provider<LoanChangeLimitPetitionPresenter> presenterProvider) {
    return new LoanChangeLimitPetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanChangeLimitPetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LoanChangeLimitPetitionFragment instance, LoanChangeLimitPetitionPresenter presenter) {
    instance.presenter = presenter;
  }
}
