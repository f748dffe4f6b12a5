package ru.fenrivex.physical.ui.main.payments.search.customer;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Dagger field injector for CustomerTemplatesAdapter. The static setters write the fields directly,
 * so the picasso field must stay non-private and visible from this package.
 */
public final class CustomerTemplatesAdapter_MembersInjector implements MembersInjector<CustomerTemplatesAdapter> {
  private final Provider<Picasso> picassoProvider;

  public CustomerTemplatesAdapter_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<CustomerTemplatesAdapter> create(Provider<Picasso> picassoProvider) {
    return new CustomerTemplatesAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(CustomerTemplatesAdapter instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(CustomerTemplatesAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
