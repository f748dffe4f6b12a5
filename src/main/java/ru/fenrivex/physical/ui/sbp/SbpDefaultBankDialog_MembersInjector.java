/*
 * Sets the presenter field of an SbpDefaultBankDialog for Dagger. injectMembers fetches one
 * presenter from the provider and hands it to injectPresenter, which writes the package-private
 * field directly.
 */
package ru.fenrivex.physical.ui.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpDefaultBankDialog_MembersInjector implements MembersInjector<SbpDefaultBankDialog> {
  private final Provider<SbpDefaultBankDialogPresenter> presenterProvider;

  public SbpDefaultBankDialog_MembersInjector(Provider<SbpDefaultBankDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpDefaultBankDialog> create(Provider<SbpDefaultBankDialogPresenter> presenterProvider) {
    return new SbpDefaultBankDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpDefaultBankDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SbpDefaultBankDialog instance, SbpDefaultBankDialogPresenter presenter) {
    // This is a plain field write, so injecting the same dialog twice replaces the earlier
    // presenter.
    instance.presenter = presenter;
  }
}
