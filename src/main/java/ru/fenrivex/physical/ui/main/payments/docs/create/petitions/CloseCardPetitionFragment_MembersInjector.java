/*
 * Fills the presenter field of a CloseCardPetitionFragment through Dagger's MembersInjector
 * contract when the fragment calls App.injector().inject(this). Each injectMembers call asks the
 * provider for a presenter again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloseCardPetitionFragment_MembersInjector implements MembersInjector<CloseCardPetitionFragment> {
  private final Provider<CloseCardPetitionPresenter> presenterProvider;

  public CloseCardPetitionFragment_MembersInjector(Provider<CloseCardPetitionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloseCardPetitionFragment> create(Provider<CloseCardPetitionPresenter> presenterProvider) {
    return new CloseCardPetitionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CloseCardPetitionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(CloseCardPetitionFragment instance, CloseCardPetitionPresenter presenter) {
    instance.presenter = presenter;
  }
}
