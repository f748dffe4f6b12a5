/*
 * Builds NtfsListPresenter instances, taking an IsFrontParams from the provider on every get()
 * call. create() wraps the provider, and newInstance() builds a presenter from an instance already
 * at hand.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.params.IsFrontParams;

public final class NtfsListPresenter_Factory implements Factory<NtfsListPresenter> {
  private final Provider<IsFrontParams> isFrontParamsProvider;

  public NtfsListPresenter_Factory(Provider<IsFrontParams> isFrontParamsProvider) {
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public NtfsListPresenter get() {
    return newInstance(isFrontParamsProvider.get());
  }

  public static NtfsListPresenter_Factory create(Provider<IsFrontParams> isFrontParamsProvider) {
    return new NtfsListPresenter_Factory(isFrontParamsProvider);
  }

  public static NtfsListPresenter newInstance(IsFrontParams isFrontParams) {
    return new NtfsListPresenter(isFrontParams);
  }
}
