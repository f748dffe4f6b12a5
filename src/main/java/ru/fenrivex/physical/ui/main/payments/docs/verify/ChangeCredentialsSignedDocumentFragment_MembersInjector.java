/*
 * Dagger members injector for the change-credentials fragment. It reuses the base fragment
 * injector's static helpers to fill the presenter and Picasso fields, then sets the Store field
 * itself, so the inherited fields are filled the same way as in the base class.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.utils.Store;

public final class ChangeCredentialsSignedDocumentFragment_MembersInjector
    implements MembersInjector<ChangeCredentialsSignedDocumentFragment> {
  private final Provider<SignedDocumentPresenter> presenterProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<Store> storeProvider;

  public ChangeCredentialsSignedDocumentFragment_MembersInjector(
      Provider<SignedDocumentPresenter> presenterProvider, Provider<Picasso> picassoProvider,
      Provider<Store> storeProvider) {
    this.presenterProvider = presenterProvider;
    this.picassoProvider = picassoProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<ChangeCredentialsSignedDocumentFragment> create(
      Provider<SignedDocumentPresenter> presenterProvider, Provider<Picasso> picassoProvider,
      Provider<Store> storeProvider) {
    return new ChangeCredentialsSignedDocumentFragment_MembersInjector(presenterProvider,
        picassoProvider, storeProvider);
  }

  /**
   * Each call asks every provider once, in the order presenter, Picasso, store; whether it gets a
   * new or a shared object depends on the binding's scope.
   */
  @Override
  public void injectMembers(ChangeCredentialsSignedDocumentFragment instance) {
    SignedDocumentFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    SignedDocumentFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    injectStore(instance, storeProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the fragment's package.
   */
  public static void injectStore(ChangeCredentialsSignedDocumentFragment instance, Store store) {
    instance.store = store;
  }
}
