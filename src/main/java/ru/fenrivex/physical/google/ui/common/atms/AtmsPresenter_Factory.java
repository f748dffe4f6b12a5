/*
 * A Dagger factory for AtmsPresenter that holds one Provider per constructor argument. Each get()
 * asks every provider for a value and builds the presenter through newInstance. create is a static
 * route to the constructor, and newInstance builds a presenter from values the caller already
 * holds.
 */
package ru.fenrivex.physical.google.ui.common.atms;

import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.gcm.GcmClient;
import ru.isfront.api.IsFrontApi;

public final class AtmsPresenter_Factory implements Factory<AtmsPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<GcmClient> gcmClientProvider;

  public AtmsPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<GcmClient> gcmClientProvider) {
    this.apiProvider = apiProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.gcmClientProvider = gcmClientProvider;
  }

  @Override
  public AtmsPresenter get() {
    // Builds a new presenter on every call, so any reuse depends on how the component scopes this
    // factory.
    return newInstance(
        apiProvider.get(), locationManagerProvider.get(), gcmClientProvider.get());
  }

  public static AtmsPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<GcmClient> gcmClientProvider) {
    return new AtmsPresenter_Factory(apiProvider, locationManagerProvider, gcmClientProvider);
  }

  /** Proxies {@link AtmsPresenter#AtmsPresenter(IsFrontApi, LocationManager, GcmClient)}. */
  public static AtmsPresenter newInstance(
      IsFrontApi api, LocationManager locationManager, GcmClient gcmClient) {
    return new AtmsPresenter(api, locationManager, gcmClient);
  }
}
