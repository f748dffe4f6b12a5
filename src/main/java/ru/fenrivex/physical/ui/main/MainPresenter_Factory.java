/*
 * Builds MainPresenter instances for dependency injection from ten providers, one for each
 * constructor argument. get() takes one value from every provider on each call and hands them to
 * newInstance, which always creates a new presenter. Whether the dependencies are shared between
 * presenters depends only on what each provider returns.
 */
package ru.fenrivex.physical.ui.main;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<Store> storeProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<Flavor> flavorProvider;

  private final Provider<PushApiClient> pushApiClientProvider;

  private final Provider<NotificationsDbHelper> dbHelperProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public MainPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<Store> storeProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<Flavor> flavorProvider,
      Provider<PushApiClient> pushApiClientProvider,
      Provider<NotificationsDbHelper> dbHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.storeProvider = storeProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.flavorProvider = flavorProvider;
    this.pushApiClientProvider = pushApiClientProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MainPresenter get() {
    // Each call asks every provider again, so a presenter sees whatever instance its provider
    // returns at that moment.
    return newInstance(
        contextProvider.get(),
        apiProvider.get(),
        sessionProvider.get(),
        sessionControllerProvider.get(),
        storeProvider.get(),
        locationManagerProvider.get(),
        jsonApiProvider.get(),
        flavorProvider.get(),
        pushApiClientProvider.get(),
        dbHelperProvider.get());
  }

  /**
   * Static equivalent of the constructor. It adds no checks or caching.
   */
  public static MainPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<Store> storeProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<Flavor> flavorProvider,
      Provider<PushApiClient> pushApiClientProvider,
      Provider<NotificationsDbHelper> dbHelperProvider) {
    return new MainPresenter_Factory(
        contextProvider,
        apiProvider,
        sessionProvider,
        sessionControllerProvider,
        storeProvider,
        locationManagerProvider,
        jsonApiProvider,
        flavorProvider,
        pushApiClientProvider,
        dbHelperProvider);
  }

  /**
   * Builds a presenter from ready values without any providers. The argument types are all
   * different, so passing them in the wrong order fails to compile.
   */
  public static MainPresenter newInstance(
      Context context,
      IsFrontApi api,
      Session session,
      SessionController sessionController,
      Store store,
      LocationManager locationManager,
      JsonApi jsonApi,
      Flavor flavor,
      PushApiClient pushApiClient,
      NotificationsDbHelper dbHelper) {
    return new MainPresenter(
        context,
        api,
        session,
        sessionController,
        store,
        locationManager,
        jsonApi,
        flavor,
        pushApiClient,
        dbHelper);
  }
}
