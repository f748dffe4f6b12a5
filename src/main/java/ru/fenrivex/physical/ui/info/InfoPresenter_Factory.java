package ru.fenrivex.physical.ui.info;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

/**
 * Dagger factory for InfoPresenter. Its parameter order is IsFront params then API.
 */
public final class InfoPresenter_Factory implements Factory<InfoPresenter> {
  private final Provider<IsFrontParams> isFrontParamsProvider;

  private final Provider<IsFrontApi> apiProvider;

  public InfoPresenter_Factory(Provider<IsFrontParams> isFrontParamsProvider,
      Provider<IsFrontApi> apiProvider) {
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public InfoPresenter get() {
    // Each get() builds a new presenter from whatever the providers return at that moment.
    return newInstance(isFrontParamsProvider.get(), apiProvider.get());
  }

  public static InfoPresenter_Factory create(Provider<IsFrontParams> isFrontParamsProvider,
      Provider<IsFrontApi> apiProvider) {
    return new InfoPresenter_Factory(isFrontParamsProvider, apiProvider);
  }

  public static InfoPresenter newInstance(IsFrontParams isFrontParams, IsFrontApi api) {
    return new InfoPresenter(isFrontParams, api);
  }
}
