/*
 * Fills the presenter field of SbpTransferFragment from a provider, the step onActivityAttach runs
 * before the presenter is attached and given the default values.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpTransferFragment_MembersInjector implements MembersInjector<SbpTransferFragment> {
  private final Provider<SbpTransferPresenter> presenterProvider;

  public SbpTransferFragment_MembersInjector(Provider<SbpTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpTransferFragment> create(Provider<SbpTransferPresenter> presenterProvider) {
    return new SbpTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpTransferFragment instance) {
    // Asks the provider on every call, so injecting the same fragment twice puts in whatever
    // presenter the provider returns the second time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SbpTransferFragment instance, SbpTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
