/*
 * Dagger members injector for the base signed-document fragment. It takes providers for the
 * presenter and Picasso and writes one get() from each into the fragment's package-private fields.
 * The static injectPresenter and injectPicasso are also called by subclass injectors, such as the
 * change-credentials one, so inherited fields are filled the same way.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignedDocumentFragment_MembersInjector
    implements MembersInjector<SignedDocumentFragment> {
  private final Provider<SignedDocumentPresenter> presenterProvider;

  private final Provider<Picasso> picassoProvider;

  public SignedDocumentFragment_MembersInjector(
      Provider<SignedDocumentPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    this.presenterProvider = presenterProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SignedDocumentFragment> create(
      Provider<SignedDocumentPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    return new SignedDocumentFragment_MembersInjector(presenterProvider, picassoProvider);
  }

  @Override
  public void injectMembers(SignedDocumentFragment instance) {
    // The presenter is set before Picasso; each call takes a fresh get() from both providers.
    injectPresenter(instance, presenterProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPresenter(
      SignedDocumentFragment instance, SignedDocumentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPicasso(SignedDocumentFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
