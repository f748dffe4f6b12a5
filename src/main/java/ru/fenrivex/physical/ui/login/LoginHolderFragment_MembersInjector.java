/*
 * Fills a LoginHolderFragment's Store field: the provider given at construction is asked once per
 * injectMembers call and its result is written into the fragment, which reads it in onViewCreated
 * to choose between the PIN and password forms.
 */
package ru.fenrivex.physical.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.utils.Store;

/**
 * Writes the store field directly, so that field has to stay non-private and in this package.
 */
public final class LoginHolderFragment_MembersInjector implements MembersInjector<LoginHolderFragment> {
  private final Provider<Store> storeProvider;

  public LoginHolderFragment_MembersInjector(Provider<Store> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<LoginHolderFragment> create(Provider<Store> storeProvider) {
    return new LoginHolderFragment_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(LoginHolderFragment instance) {
    // Calling this again swaps in whatever Store the provider returns at that time.
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(LoginHolderFragment instance, Store store) {
    instance.store = store;
  }
}
