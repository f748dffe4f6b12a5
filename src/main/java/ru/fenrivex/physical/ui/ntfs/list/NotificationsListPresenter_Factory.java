/*
 * Creates NotificationsListPresenter instances. get() asks the provider for a
 * NotificationsDbHelper on each call and builds a new presenter from it, and create() wraps a
 * provider into a factory.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;

public final class NotificationsListPresenter_Factory implements Factory<NotificationsListPresenter> {
  private final Provider<NotificationsDbHelper> dbHelperProvider;

  public NotificationsListPresenter_Factory(Provider<NotificationsDbHelper> dbHelperProvider) {
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public NotificationsListPresenter get() {
    return newInstance(dbHelperProvider.get());
  }

  public static NotificationsListPresenter_Factory create(
      Provider<NotificationsDbHelper> dbHelperProvider) {
    return new NotificationsListPresenter_Factory(dbHelperProvider);
  }

  /**
   * Lets callers build a presenter from a helper they already hold.
   */
  public static NotificationsListPresenter newInstance(NotificationsDbHelper dbHelper) {
    return new NotificationsListPresenter(dbHelper);
  }
}
