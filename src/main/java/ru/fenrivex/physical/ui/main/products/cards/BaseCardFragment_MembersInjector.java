package ru.fenrivex.physical.ui.main.products.cards;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a BaseCardFragment from its provider.
 */
public final class BaseCardFragment_MembersInjector implements MembersInjector<BaseCardFragment> {
  private final Provider<BaseCardPresenter> presenterProvider;

  public BaseCardFragment_MembersInjector(Provider<BaseCardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BaseCardFragment> create(Provider<BaseCardPresenter> presenterProvider) {
    return new BaseCardFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BaseCardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in BaseCardFragment.
   */
  public static void injectPresenter(BaseCardFragment instance, BaseCardPresenter presenter) {
    instance.presenter = presenter;
  }
}
