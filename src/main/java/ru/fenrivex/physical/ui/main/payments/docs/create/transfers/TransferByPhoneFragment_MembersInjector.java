/*
 * Sets the presenter of TransferByPhoneFragment, which the fragment triggers through the app
 * injector just before presenter.attach(this).
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferByPhoneFragment_MembersInjector implements MembersInjector<TransferByPhoneFragment> {
  private final Provider<TransferByPhonePresenter> presenterProvider;

  public TransferByPhoneFragment_MembersInjector(Provider<TransferByPhonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TransferByPhoneFragment> create(Provider<TransferByPhonePresenter> presenterProvider) {
    return new TransferByPhoneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TransferByPhoneFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns directly, needing a non-private field; a repeated injection replaces the presenter
   * with the provider's next one.
   */
  public static void injectPresenter(TransferByPhoneFragment instance, TransferByPhonePresenter presenter) {
    instance.presenter = presenter;
  }
}
