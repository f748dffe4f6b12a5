/*
 * Sets the presenter of InternalTransferFragment, not of the legacy variant, which has its own
 * injector for its own presenter type.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalTransferFragment_MembersInjector implements MembersInjector<InternalTransferFragment> {
  private final Provider<InternalTransferPresenter> presenterProvider;

  public InternalTransferFragment_MembersInjector(Provider<InternalTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InternalTransferFragment> create(Provider<InternalTransferPresenter> presenterProvider) {
    return new InternalTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InternalTransferFragment instance) {
    // Takes a presenter from the provider on each call and assigns it through injectPresenter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Plain assignment with no null check; the field must not become private.
   */
  public static void injectPresenter(InternalTransferFragment instance, InternalTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
