package ru.fenrivex.physical.ui.main.payments.search.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

/**
 * Dagger field injector for BankTemplateCategoryAdapter. The static setters write the fields
 * directly, so the picasso field must stay non-private and visible from this package.
 */
public final class BankTemplateCategoryAdapter_MembersInjector implements MembersInjector<BankTemplateCategoryAdapter> {
  private final Provider<Picasso> picassoProvider;

  public BankTemplateCategoryAdapter_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<BankTemplateCategoryAdapter> create(Provider<Picasso> picassoProvider) {
    return new BankTemplateCategoryAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(BankTemplateCategoryAdapter instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(BankTemplateCategoryAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
