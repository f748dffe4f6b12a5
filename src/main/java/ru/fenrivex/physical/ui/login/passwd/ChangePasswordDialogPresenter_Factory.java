/*
 * Supplies ChangePasswordDialogPresenter instances for Dagger from an API provider and a params
 * provider. Every get() resolves both and builds a new presenter through newInstance; create and
 * newInstance mirror the constructor for callers without a factory instance.
 */
package ru.fenrivex.physical.ui.login.passwd;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public final class ChangePasswordDialogPresenter_Factory implements Factory<ChangePasswordDialogPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  public ChangePasswordDialogPresenter_Factory(Provider<IsFrontApi> apiProvider, Provider<IsFrontParams> isFrontParamsProvider) {
    this.apiProvider = apiProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public ChangePasswordDialogPresenter get() {
    // Argument order follows the presenter constructor: API first, then params.
    return newInstance(apiProvider.get(), isFrontParamsProvider.get());
  }

  public static ChangePasswordDialogPresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    return new ChangePasswordDialogPresenter_Factory(apiProvider, isFrontParamsProvider);
  }

  public static ChangePasswordDialogPresenter newInstance(IsFrontApi api, IsFrontParams isFrontParams) {
    return new ChangePasswordDialogPresenter(api, isFrontParams);
  }
}
