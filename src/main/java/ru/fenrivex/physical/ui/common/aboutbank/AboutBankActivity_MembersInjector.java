/*
 * Fills the presenter field of AboutBankActivity as a Dagger MembersInjector; injectMembers takes
 * a presenter from the provider on every call and writes it straight into the package-visible
 * field.
 */
package ru.fenrivex.physical.ui.common.aboutbank;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutBankActivity_MembersInjector implements MembersInjector<AboutBankActivity> {
  private final Provider<AboutBankPresenter> presenterProvider;

  public AboutBankActivity_MembersInjector(Provider<AboutBankPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutBankActivity> create(
      Provider<AboutBankPresenter> presenterProvider) {
    return new AboutBankActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutBankActivity instance) {
    // Each injection asks the provider again, so whether a presenter instance is shared depends on
    // the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AboutBankActivity instance, AboutBankPresenter presenter) {
    instance.presenter = presenter;
  }
}
