/*
 * Dagger field injector for SbpayAccountsFragment: it keeps a presenter provider, and
 * injectMembers takes one presenter from it per call and hands it to injectPresenter.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpayAccountsFragment_MembersInjector implements MembersInjector<SbpayAccountsFragment> {
  private final Provider<SbpayAccountsPresenter> presenterProvider;

  public SbpayAccountsFragment_MembersInjector(Provider<SbpayAccountsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpayAccountsFragment> create(Provider<SbpayAccountsPresenter> presenterProvider) {
    return new SbpayAccountsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpayAccountsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so presenter must stay non-private in SbpayAccountsFragment and
   * visible from this package.
   */
  public static void injectPresenter(SbpayAccountsFragment instance, SbpayAccountsPresenter presenter) {
    instance.presenter = presenter;
  }
}
