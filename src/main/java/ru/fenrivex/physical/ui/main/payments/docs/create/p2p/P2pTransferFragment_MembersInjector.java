/*
 * Fills the presenter field of a P2pTransferFragment with an instance from a Provider, through
 * Dagger's MembersInjector contract, when the fragment calls App.injector().inject(this). Each
 * injectMembers call asks the provider for a presenter again.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.p2p;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class P2pTransferFragment_MembersInjector implements MembersInjector<P2pTransferFragment> {
  private final Provider<P2pTransferPresenter> presenterProvider;

  public P2pTransferFragment_MembersInjector(Provider<P2pTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<P2pTransferFragment> create(Provider<P2pTransferPresenter> presenterProvider) {
    return new P2pTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(P2pTransferFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly; this works because presenter is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(P2pTransferFragment instance, P2pTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
