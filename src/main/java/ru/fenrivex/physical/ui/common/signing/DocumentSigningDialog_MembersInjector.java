/*
 * Fills a DocumentSigningDialog's presenter field from the provider. The dialog's constructor
 * injects itself and then calls attach and setDocument on the presenter, so an injection that left
 * the field null would fail right there.
 */
package ru.fenrivex.physical.ui.common.signing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentSigningDialog_MembersInjector implements MembersInjector<DocumentSigningDialog> {
  private final Provider<DocumentSigningPresenter> presenterProvider;

  public DocumentSigningDialog_MembersInjector(Provider<DocumentSigningPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DocumentSigningDialog> create(
      Provider<DocumentSigningPresenter> presenterProvider) {
    return new DocumentSigningDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DocumentSigningDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DocumentSigningDialog instance, DocumentSigningPresenter presenter) {
    // The field is written directly, so it must stay non-private and in this package.
    instance.presenter = presenter;
  }
}
