package ru.fenrivex.physical.ui.main.products.deposits.opening.helper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a OpenDepositDialog from its provider.
 */
public final class OpenDepositDialog_MembersInjector implements MembersInjector<OpenDepositDialog> {
  private final Provider<OpenDepositDialogPresenter> presenterProvider;

  public OpenDepositDialog_MembersInjector(Provider<OpenDepositDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OpenDepositDialog> create(Provider<OpenDepositDialogPresenter> presenterProvider) {
    return new OpenDepositDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OpenDepositDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in OpenDepositDialog.
   */
  public static void injectPresenter(OpenDepositDialog instance, OpenDepositDialogPresenter presenter) {
    instance.presenter = presenter;
  }
}
