package ru.fenrivex.physical.ui.main.products.loans.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a LoanPaymentsActivity from its provider.
 */
public final class LoanPaymentsActivity_MembersInjector implements MembersInjector<LoanPaymentsActivity> {
  private final Provider<LoanPaymentsPresenter> presenterProvider;

  public LoanPaymentsActivity_MembersInjector(Provider<LoanPaymentsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanPaymentsActivity> create(Provider<LoanPaymentsPresenter> presenterProvider) {
    return new LoanPaymentsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanPaymentsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanPaymentsActivity.
   */
  public static void injectPresenter(LoanPaymentsActivity instance, LoanPaymentsPresenter presenter) {
    instance.presenter = presenter;
  }
}
