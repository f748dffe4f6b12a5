/*
 * Dagger Factory for InternalTransferModelLegacyPresenter. Each get() builds a new presenter with
 * an IsFrontApi taken from the provider at that moment, and newInstance lets callers build one
 * from an API they already hold.
 */
package ru.fenrivex.physical.templates.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;

public final class InternalTransferModelLegacyPresenter_Factory implements Factory<InternalTransferModelLegacyPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  public InternalTransferModelLegacyPresenter_Factory(Provider<IsFrontApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public InternalTransferModelLegacyPresenter get() {
    return newInstance(apiProvider.get());
  }

  public static InternalTransferModelLegacyPresenter_Factory create(Provider<IsFrontApi> apiProvider) {
    return new InternalTransferModelLegacyPresenter_Factory(apiProvider);
  }

  public static InternalTransferModelLegacyPresenter newInstance(IsFrontApi api) {
    return new InternalTransferModelLegacyPresenter(api);
  }
}
