package ru.fenrivex.physical.ui.login.passwd;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the presenter field directly, so that field has to stay non-private and in this package.
 */
public final class ChangePasswordDialog_MembersInjector implements MembersInjector<ChangePasswordDialog> {
  private final Provider<ChangePasswordDialogPresenter> presenterProvider;

  public ChangePasswordDialog_MembersInjector(Provider<ChangePasswordDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangePasswordDialog> create(
      Provider<ChangePasswordDialogPresenter> presenterProvider) {
    return new ChangePasswordDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChangePasswordDialog instance) {
    // Each injection takes a fresh value from the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChangePasswordDialog instance, ChangePasswordDialogPresenter presenter) {
    instance.presenter = presenter;
  }
}
