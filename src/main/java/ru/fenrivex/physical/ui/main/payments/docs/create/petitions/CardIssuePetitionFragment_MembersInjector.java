/*
 * Fills the presenter field of a CardIssuePetitionFragment through Dagger's MembersInjector
 * contract when the fragment calls App.injector().inject(this). Each injectMembers call asks the
 * provider for a presenter again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardIssuePetitionFragment_MembersInjector implements MembersInjector<CardIssuePetitionFragment> {
  private final Provider<CardIssuePetitionPresenter> presenterProvider;

  public CardIssuePetitionFragment_MembersInjector(Provider<CardIssuePetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardIssuePetitionFragment> create(Provider<CardIssuePetitionPresenter> presenterProvider) {
    return new CardIssuePetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardIssuePetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(CardIssuePetitionFragment instance, CardIssuePetitionPresenter presenter) {
    instance.presenter = presenter;
  }
}
