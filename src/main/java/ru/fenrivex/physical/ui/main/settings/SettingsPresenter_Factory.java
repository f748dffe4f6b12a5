/*
 * Dagger factory for SettingsPresenter. It holds one Provider per constructor dependency, and on
 * each get it resolves all six and builds a new presenter through newInstance. create is the
 * static entry that builds the factory, and newInstance can be called directly with dependencies
 * already resolved. The argument order in get and newInstance matches the SettingsPresenter
 * constructor. Adding or reordering a dependency there means changing the fields, constructor,
 * create, get and newInstance together.
 */
package ru.fenrivex.physical.ui.main.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<NtfsStore> ntfsStoreProvider;

  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<IsFrontApi> isFrontApiProvider;

  public SettingsPresenter_Factory(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<NtfsStore> ntfsStoreProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontApi> isFrontApiProvider) {
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.ntfsStoreProvider = ntfsStoreProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.isFrontApiProvider = isFrontApiProvider;
  }

  @Override
  public SettingsPresenter get() {
    return newInstance(
        storeProvider.get(),
        sessionProvider.get(),
        sessionControllerProvider.get(),
        ntfsStoreProvider.get(),
        jsonApiProvider.get(),
        isFrontApiProvider.get());
  }

  public static SettingsPresenter_Factory create(
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<NtfsStore> ntfsStoreProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontApi> isFrontApiProvider) {
    return new SettingsPresenter_Factory(
        storeProvider,
        sessionProvider,
        sessionControllerProvider,
        ntfsStoreProvider,
        jsonApiProvider,
        isFrontApiProvider);
  }

  /**
   * A plain constructor call with no provider lookups, so it works with dependencies that are
   * already resolved.
   */
  public static SettingsPresenter newInstance(
      Store store,
      Session session,
      SessionController sessionController,
      NtfsStore ntfsStore,
      JsonApi jsonApi,
      IsFrontApi isFrontApi) {
    return new SettingsPresenter(store, session, sessionController, ntfsStore, jsonApi, isFrontApi);
  }
}
