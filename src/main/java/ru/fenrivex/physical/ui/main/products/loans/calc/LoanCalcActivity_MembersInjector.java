package ru.fenrivex.physical.ui.main.products.loans.calc;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a LoanCalcActivity from its provider.
 */
public final class LoanCalcActivity_MembersInjector implements MembersInjector<LoanCalcActivity> {
  private final Provider<LoanCalcPresenter> presenterProvider;

  public LoanCalcActivity_MembersInjector(Provider<LoanCalcPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanCalcActivity> create(Provider<LoanCalcPresenter> presenterProvider) {
    return new LoanCalcActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanCalcActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanCalcActivity.
   */
  public static void injectPresenter(LoanCalcActivity instance, LoanCalcPresenter presenter) {
    instance.presenter = presenter;
  }
}
