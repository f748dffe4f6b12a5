/*
 * Sets a payment screen's presenter and Picasso fields from providers. injectMembers asks each
 * provider for a value on every call, presenter first, then Picasso. The static setters let a
 * caller set one field with a value it already holds.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Dagger field injector for PhotodeskPaymentActivity. The static setters write the fields directly,
 * so the presenter and picasso fields must stay non-private and visible from this package.
 */
public final class PhotodeskPaymentActivity_MembersInjector implements MembersInjector<PhotodeskPaymentActivity> {
  private final Provider<PhotodeskPaymentPresenter> presenterProvider;

  private final Provider<Picasso> picassoProvider;

  public PhotodeskPaymentActivity_MembersInjector(Provider<PhotodeskPaymentPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    this.presenterProvider = presenterProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PhotodeskPaymentActivity> create(Provider<PhotodeskPaymentPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    return new PhotodeskPaymentActivity_MembersInjector(presenterProvider, picassoProvider);
  }

  @Override
  public void injectMembers(PhotodeskPaymentActivity instance) {
    // A provider that hands out new instances gives each injected activity its own presenter.
    injectPresenter(instance, presenterProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPresenter(PhotodeskPaymentActivity instance, PhotodeskPaymentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPicasso(PhotodeskPaymentActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
