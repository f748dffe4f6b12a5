/*
 * Dagger MembersInjector that sets the presenter field on an InternalTransferModelLegacy. Each
 * injectMembers call takes a fresh value from the presenter provider, and injectPresenter writes
 * the given presenter straight into the field, which is why that field is package-visible and not
 * private.
 */
package ru.fenrivex.physical.templates.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalTransferModelLegacy_MembersInjector implements MembersInjector<InternalTransferModelLegacy> {
  private final Provider<InternalTransferModelLegacyPresenter> presenterProvider;

  public InternalTransferModelLegacy_MembersInjector(
      Provider<InternalTransferModelLegacyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InternalTransferModelLegacy> create(
      Provider<InternalTransferModelLegacyPresenter> presenterProvider) {
    return new InternalTransferModelLegacy_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InternalTransferModelLegacy instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InternalTransferModelLegacy instance,
      InternalTransferModelLegacyPresenter presenter) {
    instance.presenter = presenter;
  }
}
