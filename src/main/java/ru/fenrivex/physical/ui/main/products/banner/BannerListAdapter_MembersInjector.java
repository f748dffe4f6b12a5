package ru.fenrivex.physical.ui.main.products.banner;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Fills the picasso field of a BannerListAdapter from its provider.
 */
public final class BannerListAdapter_MembersInjector implements MembersInjector<BannerListAdapter> {
  private final Provider<Picasso> picassoProvider;

  public BannerListAdapter_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<BannerListAdapter> create(Provider<Picasso> picassoProvider) {
    return new BannerListAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(BannerListAdapter instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in BannerListAdapter.
   */
  public static void injectPicasso(BannerListAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
