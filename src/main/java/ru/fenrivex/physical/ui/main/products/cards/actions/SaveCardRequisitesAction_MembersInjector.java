package ru.fenrivex.physical.ui.main.products.cards.actions;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a SaveCardRequisitesAction from its provider.
 */
public final class SaveCardRequisitesAction_MembersInjector implements MembersInjector<SaveCardRequisitesAction> {
  private final Provider<SaveCardRequisitesPresenter> presenterProvider;

  public SaveCardRequisitesAction_MembersInjector(Provider<SaveCardRequisitesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SaveCardRequisitesAction> create(Provider<SaveCardRequisitesPresenter> presenterProvider) {
    return new SaveCardRequisitesAction_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SaveCardRequisitesAction instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in SaveCardRequisitesAction.
   */
  public static void injectPresenter(SaveCardRequisitesAction instance, SaveCardRequisitesPresenter presenter) {
    instance.presenter = presenter;
  }
}
