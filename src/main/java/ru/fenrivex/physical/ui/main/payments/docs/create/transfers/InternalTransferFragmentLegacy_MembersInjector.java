/*
 * Sets the InternalTransferPresenterLegacy field of InternalTransferFragmentLegacy; this runs from
 * App.injector().inject in the fragment's onActivityAttach, before the presenter is attached.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalTransferFragmentLegacy_MembersInjector implements MembersInjector<InternalTransferFragmentLegacy> {
  private final Provider<InternalTransferPresenterLegacy> presenterProvider;

  public InternalTransferFragmentLegacy_MembersInjector(Provider<InternalTransferPresenterLegacy> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InternalTransferFragmentLegacy> create(Provider<InternalTransferPresenterLegacy> presenterProvider) {
    return new InternalTransferFragmentLegacy_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InternalTransferFragmentLegacy instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay package-visible, and a repeated call replaces the
   * presenter without detaching the old one.
   */
  public static void injectPresenter(InternalTransferFragmentLegacy instance, InternalTransferPresenterLegacy presenter) {
    instance.presenter = presenter;
  }
}
