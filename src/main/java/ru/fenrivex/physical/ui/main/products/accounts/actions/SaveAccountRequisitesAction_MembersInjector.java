/*
 * Sets the presenter field of a SaveAccountRequisitesAction from its provider, through
 * injectMembers or through the static injectPresenter with a ready instance.
 */
package ru.fenrivex.physical.ui.main.products.accounts.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a SaveAccountRequisitesAction from its provider.
 */
public final class SaveAccountRequisitesAction_MembersInjector implements MembersInjector<SaveAccountRequisitesAction> {
  /**
   * injectMembers asks this provider for a presenter each time it runs.
   */
  private final Provider<SaveAccountRequisitesPresenter> presenterProvider;

  public SaveAccountRequisitesAction_MembersInjector(Provider<SaveAccountRequisitesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SaveAccountRequisitesAction> create(Provider<SaveAccountRequisitesPresenter> presenterProvider) {
    return new SaveAccountRequisitesAction_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SaveAccountRequisitesAction instance) {
    // The action's constructor runs this through App.injector(), before it calls presenter.attach,
    // so the field is set by then.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in SaveAccountRequisitesAction.
   */
  public static void injectPresenter(SaveAccountRequisitesAction instance, SaveAccountRequisitesPresenter presenter) {
    // A plain field write with no null check. A null presenter would fail later, at attach.
    instance.presenter = presenter;
  }
}
