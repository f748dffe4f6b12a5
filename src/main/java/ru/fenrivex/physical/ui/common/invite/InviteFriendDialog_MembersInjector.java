package ru.fenrivex.physical.ui.common.invite;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for InviteFriendDialog. The static setters write the fields directly, so
 * the presenter field must stay non-private and visible from this package.
 */
public final class InviteFriendDialog_MembersInjector implements MembersInjector<InviteFriendDialog> {
  private final Provider<InviteFriendDialogPresenter> presenterProvider;

  public InviteFriendDialog_MembersInjector(Provider<InviteFriendDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InviteFriendDialog> create(Provider<InviteFriendDialogPresenter> presenterProvider) {
    return new InviteFriendDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InviteFriendDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InviteFriendDialog instance, InviteFriendDialogPresenter presenter) {
    instance.presenter = presenter;
  }
}
