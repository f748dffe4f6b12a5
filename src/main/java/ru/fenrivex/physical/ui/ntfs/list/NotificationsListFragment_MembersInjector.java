/*
 * Fills the fragment's presenter field. injectMembers takes a value from the provider on each call
 * and passes it to injectPresenter, which writes the package-visible field directly.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsListFragment_MembersInjector implements MembersInjector<NotificationsListFragment> {
  private final Provider<NotificationsListPresenter> presenterProvider;

  public NotificationsListFragment_MembersInjector(
      Provider<NotificationsListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationsListFragment> create(
      Provider<NotificationsListPresenter> presenterProvider) {
    return new NotificationsListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsListFragment instance) {
    // The provider's scope decides whether fragments share one presenter instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NotificationsListFragment instance,
      NotificationsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
