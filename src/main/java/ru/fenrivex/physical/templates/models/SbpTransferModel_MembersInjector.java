package ru.fenrivex.physical.templates.models;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes the package-private presenter field directly; the presenter
 * arrives as Object because its class is not visible outside this package.
 */
@SuppressWarnings("all")
public final class SbpTransferModel_MembersInjector implements MembersInjector<SbpTransferModel> {

  private final Provider<SbpTransferModelPresenter> presenterProvider;

  public SbpTransferModel_MembersInjector(Provider<SbpTransferModelPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SbpTransferModel> create(
      Provider<SbpTransferModelPresenter> presenterProvider) {
    return new SbpTransferModel_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SbpTransferModel instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SbpTransferModel instance, Object presenter) {
    instance.presenter = (SbpTransferModelPresenter) presenter;
  }
}
