/*
 * Sets the presenter field of a LoanAdvancedRepaymentFragment: create wraps a provider, and
 * injectMembers takes one presenter from it per call and hands it to injectPresenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoanAdvancedRepaymentFragment_MembersInjector implements MembersInjector<LoanAdvancedRepaymentFragment> {
  private final Provider<LoanAdvancedRepaymentPresenter> presenterProvider;

  public LoanAdvancedRepaymentFragment_MembersInjector(Provider<LoanAdvancedRepaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanAdvancedRepaymentFragment> create(Provider<LoanAdvancedRepaymentPresenter> presenterProvider) {
    return new LoanAdvancedRepaymentFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanAdvancedRepaymentFragment instance) {
    // Nothing is cached here, so whether repeated injections share a presenter depends only on the
    // provider passed to create or the constructor.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LoanAdvancedRepaymentFragment instance, LoanAdvancedRepaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}
