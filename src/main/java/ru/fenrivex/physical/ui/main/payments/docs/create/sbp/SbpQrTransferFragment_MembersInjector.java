/*
 * Fills the presenter field of SbpQrTransferFragment from a provider; the fragment calls the app
 * injector in onActivityAttach before it attaches that presenter and wires its callbacks.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpQrTransferFragment_MembersInjector implements MembersInjector<SbpQrTransferFragment> {
  private final Provider<SbpQrTransferPresenter> presenterProvider;

  public SbpQrTransferFragment_MembersInjector(Provider<SbpQrTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpQrTransferFragment> create(Provider<SbpQrTransferPresenter> presenterProvider) {
    return new SbpQrTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpQrTransferFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible from this package, and a later call
   * replaces any presenter already set.
   */
  public static void injectPresenter(SbpQrTransferFragment instance, SbpQrTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
