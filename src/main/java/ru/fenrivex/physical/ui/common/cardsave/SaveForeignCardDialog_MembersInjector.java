/*
 * Gives a SaveForeignCardDialog its presenter: injectMembers asks the provider for a
 * SaveForeignCardDialogPresenter and hands it to the static injectPresenter, which writes the
 * field directly, so that field must stay non-private and in this package.
 */
package ru.fenrivex.physical.ui.common.cardsave;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveForeignCardDialog_MembersInjector implements MembersInjector<SaveForeignCardDialog> {
  private final Provider<SaveForeignCardDialogPresenter> presenterProvider;

  public SaveForeignCardDialog_MembersInjector(Provider<SaveForeignCardDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SaveForeignCardDialog> create(
      Provider<SaveForeignCardDialogPresenter> presenterProvider) {
    return new SaveForeignCardDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SaveForeignCardDialog instance) {
    // The provider is called once per injection, so the dialog gets whatever instance its binding
    // supplies.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SaveForeignCardDialog instance, SaveForeignCardDialogPresenter presenter) {
    instance.presenter = presenter;
  }
}
