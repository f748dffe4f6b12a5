package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for PhotodeskHistoryActivity. The static setter writes the presenter
 * field directly, so that field must stay non-private and visible from this package.
 */
public final class PhotodeskHistoryActivity_MembersInjector implements MembersInjector<PhotodeskHistoryActivity> {
  private final Provider<PhotodeskHistoryActivityPresenter> presenterProvider;

  public PhotodeskHistoryActivity_MembersInjector(Provider<PhotodeskHistoryActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhotodeskHistoryActivity> create(Provider<PhotodeskHistoryActivityPresenter> presenterProvider) {
    return new PhotodeskHistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhotodeskHistoryActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Takes Object, as the component holds the presenter untyped; anything but a presenter fails
   * here with ClassCastException.
   */
  public static void injectPresenter(PhotodeskHistoryActivity instance, Object presenter) {
    instance.presenter = (PhotodeskHistoryActivityPresenter) presenter;
  }
}
