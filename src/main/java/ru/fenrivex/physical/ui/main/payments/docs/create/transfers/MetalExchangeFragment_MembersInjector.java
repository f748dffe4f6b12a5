/*
 * Sets the MetalExchangePresenter of MetalExchangeFragment; the fragment injects itself in
 * onActivityAttach and only then attaches the presenter, which later gets the two currencies and
 * the default values.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetalExchangeFragment_MembersInjector implements MembersInjector<MetalExchangeFragment> {
  private final Provider<MetalExchangePresenter> presenterProvider;

  public MetalExchangeFragment_MembersInjector(Provider<MetalExchangePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MetalExchangeFragment> create(Provider<MetalExchangePresenter> presenterProvider) {
    return new MetalExchangeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MetalExchangeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the package-visible field directly; a second call overwrites it.
   */
  public static void injectPresenter(MetalExchangeFragment instance, MetalExchangePresenter presenter) {
    instance.presenter = presenter;
  }
}
