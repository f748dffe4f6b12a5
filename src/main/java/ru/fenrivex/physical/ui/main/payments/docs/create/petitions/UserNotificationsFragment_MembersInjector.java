/*
 * Injects a UserNotificationsFragment: create or the constructor keeps a provider, and
 * injectMembers draws one UserNotificationsPresenter from it and hands it to injectPresenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserNotificationsFragment_MembersInjector implements MembersInjector<UserNotificationsFragment> {
  private final Provider<UserNotificationsPresenter> presenterProvider;

  public UserNotificationsFragment_MembersInjector(Provider<UserNotificationsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserNotificationsFragment> create(Provider<UserNotificationsPresenter> presenterProvider) {
    return new UserNotificationsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserNotificationsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserNotificationsFragment instance, UserNotificationsPresenter presenter) {
    // Writes straight into the fragment's presenter field, which must stay non-private for this to
    // compile.
    instance.presenter = presenter;
  }
}
