/*
 * Builds registration presenters for dependency injection. get() asks each of the seven providers
 * for a value on every call, in constructor order, and passes them to newInstance, so every call
 * yields a new presenter. Whether the dependencies themselves are shared depends on the providers.
 * create and the static newInstance let callers build the factory or a presenter directly.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class NtfsRegistrationPresenter_Factory implements Factory<NtfsRegistrationPresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<GcmClient> gcmClientProvider;

  private final Provider<NotificationsDbHelper> dbHelperProvider;

  private final Provider<NtfsStore> storeProvider;

  private final Provider<PushApiClient> pushApiClientProvider;

  private final Provider<PushTopicService> pushTopicServiceProvider;

  public NtfsRegistrationPresenter_Factory(Provider<IsFrontApi> apiProvider,
      Provider<JsonApi> jsonApiProvider, Provider<GcmClient> gcmClientProvider,
      Provider<NotificationsDbHelper> dbHelperProvider, Provider<NtfsStore> storeProvider,
      Provider<PushApiClient> pushApiClientProvider,
      Provider<PushTopicService> pushTopicServiceProvider) {
    this.apiProvider = apiProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.gcmClientProvider = gcmClientProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.storeProvider = storeProvider;
    this.pushApiClientProvider = pushApiClientProvider;
    this.pushTopicServiceProvider = pushTopicServiceProvider;
  }

  @Override
  public NtfsRegistrationPresenter get() {
    // No caching: repeated get() calls return distinct presenter instances.
    return newInstance(apiProvider.get(), jsonApiProvider.get(), gcmClientProvider.get(), dbHelperProvider.get(), storeProvider.get(), pushApiClientProvider.get(), pushTopicServiceProvider.get());
  }

  public static NtfsRegistrationPresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<JsonApi> jsonApiProvider, Provider<GcmClient> gcmClientProvider,
      Provider<NotificationsDbHelper> dbHelperProvider, Provider<NtfsStore> storeProvider,
      Provider<PushApiClient> pushApiClientProvider,
      Provider<PushTopicService> pushTopicServiceProvider) {
    return new NtfsRegistrationPresenter_Factory(apiProvider, jsonApiProvider, gcmClientProvider, dbHelperProvider, storeProvider, pushApiClientProvider, pushTopicServiceProvider);
  }

  public static NtfsRegistrationPresenter newInstance(IsFrontApi api, JsonApi jsonApi,
      GcmClient gcmClient, NotificationsDbHelper dbHelper, NtfsStore store,
      PushApiClient pushApiClient, PushTopicService pushTopicService) {
    // A plain constructor call with no checks; null arguments are stored as given.
    return new NtfsRegistrationPresenter(api, jsonApi, gcmClient, dbHelper, store, pushApiClient, pushTopicService);
  }
}
