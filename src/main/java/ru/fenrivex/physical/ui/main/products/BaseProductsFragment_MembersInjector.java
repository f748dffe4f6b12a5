package ru.fenrivex.physical.ui.main.products;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a BaseProductsFragment from its provider.
 */
public final class BaseProductsFragment_MembersInjector implements MembersInjector<BaseProductsFragment> {
  private final Provider<BaseProductsPresenter> presenterProvider;

  public BaseProductsFragment_MembersInjector(Provider<BaseProductsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BaseProductsFragment> create(Provider<BaseProductsPresenter> presenterProvider) {
    return new BaseProductsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BaseProductsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in BaseProductsFragment.
   */
  public static void injectPresenter(BaseProductsFragment instance, BaseProductsPresenter presenter) {
    instance.presenter = presenter;
  }
}
