package ru.fenrivex.physical.ui.main.products.cards.tabs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a CardStatementTab from the provider.
 */
public final class CardStatementTab_MembersInjector implements MembersInjector<CardStatementTab> {
  private final Provider<CardStatementPresenter> presenterProvider;

  public CardStatementTab_MembersInjector(Provider<CardStatementPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardStatementTab> create(
      Provider<CardStatementPresenter> presenterProvider) {
    return new CardStatementTab_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardStatementTab instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so presenter in the tab must stay non-private.
   */
  public static void injectPresenter(CardStatementTab instance, CardStatementPresenter presenter) {
    instance.presenter = presenter;
  }
}
