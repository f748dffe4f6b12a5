package ru.fenrivex.physical.ui.main.products.deposits.opening;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a DepositSettingsActivity from its provider.
 */
public final class DepositSettingsActivity_MembersInjector implements MembersInjector<DepositSettingsActivity> {
  private final Provider<DepositSettingsPresenter> presenterProvider;

  public DepositSettingsActivity_MembersInjector(Provider<DepositSettingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DepositSettingsActivity> create(Provider<DepositSettingsPresenter> presenterProvider) {
    return new DepositSettingsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DepositSettingsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in DepositSettingsActivity.
   */
  public static void injectPresenter(DepositSettingsActivity instance, DepositSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
