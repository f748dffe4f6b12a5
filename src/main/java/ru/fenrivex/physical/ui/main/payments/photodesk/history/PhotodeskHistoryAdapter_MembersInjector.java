package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Dagger field injector for PhotodeskHistoryAdapter. The static setters write the fields directly,
 * so the picasso field must stay non-private and visible from this package.
 */
public final class PhotodeskHistoryAdapter_MembersInjector implements MembersInjector<PhotodeskHistoryAdapter> {
  private final Provider<Picasso> picassoProvider;

  public PhotodeskHistoryAdapter_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PhotodeskHistoryAdapter> create(Provider<Picasso> picassoProvider) {
    return new PhotodeskHistoryAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PhotodeskHistoryAdapter instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PhotodeskHistoryAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
