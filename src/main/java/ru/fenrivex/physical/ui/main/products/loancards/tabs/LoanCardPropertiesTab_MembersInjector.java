package ru.fenrivex.physical.ui.main.products.loancards.tabs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a LoanCardPropertiesTab from its provider.
 */
public final class LoanCardPropertiesTab_MembersInjector implements MembersInjector<LoanCardPropertiesTab> {
  private final Provider<LoanCardPropertiesTabPresenter> presenterProvider;

  public LoanCardPropertiesTab_MembersInjector(Provider<LoanCardPropertiesTabPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoanCardPropertiesTab> create(Provider<LoanCardPropertiesTabPresenter> presenterProvider) {
    return new LoanCardPropertiesTab_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoanCardPropertiesTab instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in LoanCardPropertiesTab.
   */
  public static void injectPresenter(LoanCardPropertiesTab instance, LoanCardPropertiesTabPresenter presenter) {
    instance.presenter = presenter;
  }
}
