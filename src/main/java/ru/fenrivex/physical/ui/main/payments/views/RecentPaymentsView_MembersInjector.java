package ru.fenrivex.physical.ui.main.payments.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Dagger field injector for RecentPaymentsView. The static setters write the fields directly, so
 * the picasso field must stay non-private and visible from this package.
 */
public final class RecentPaymentsView_MembersInjector implements MembersInjector<RecentPaymentsView> {
  private final Provider<Picasso> picassoProvider;

  public RecentPaymentsView_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<RecentPaymentsView> create(Provider<Picasso> picassoProvider) {
    return new RecentPaymentsView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(RecentPaymentsView instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(RecentPaymentsView instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
