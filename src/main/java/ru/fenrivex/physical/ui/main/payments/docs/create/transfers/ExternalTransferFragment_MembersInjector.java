/*
 * Sets the presenter of an ExternalTransferFragment, pulling one from the provider on each
 * injectMembers call.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalTransferFragment_MembersInjector implements MembersInjector<ExternalTransferFragment> {
  private final Provider<ExternalTransferPresenter> presenterProvider;

  public ExternalTransferFragment_MembersInjector(Provider<ExternalTransferPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExternalTransferFragment> create(Provider<ExternalTransferPresenter> presenterProvider) {
    return new ExternalTransferFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExternalTransferFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The field is written with no check, so the fragment must not make it private, and a repeated
   * call overwrites the earlier presenter.
   */
  public static void injectPresenter(ExternalTransferFragment instance, ExternalTransferPresenter presenter) {
    instance.presenter = presenter;
  }
}
