package ru.fenrivex.physical.ui.main.payments.photodesk;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for PhotodeskActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class PhotodeskActivity_MembersInjector implements MembersInjector<PhotodeskActivity> {
  private final Provider<PhotodeskPresenter> presenterProvider;

  public PhotodeskActivity_MembersInjector(Provider<PhotodeskPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhotodeskActivity> create(Provider<PhotodeskPresenter> presenterProvider) {
    return new PhotodeskActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhotodeskActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PhotodeskActivity instance, PhotodeskPresenter presenter) {
    instance.presenter = presenter;
  }
}
