/*
 * MembersInjector that fills the six @Inject fields of PmGcmListenerService from providers. The
 * constructor, or create, stores one Provider per field. injectMembers calls get on each provider
 * at injection time and passes the value to a static setter that writes the field directly. The
 * static setters can also be called alone to set one field.
 */
package ru.fenrivex.physical.google.gcm;

import androidx.core.app.NotificationManagerCompat;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;

public final class PmGcmListenerService_MembersInjector implements MembersInjector<PmGcmListenerService> {
  /**
   * Providers are held unresolved, and no dependency is obtained until injectMembers runs.
   */
  private final Provider<PushApiClient> pushApiClientProvider;

  private final Provider<IsFrontApi> apiProvider;

  private final Provider<NotificationsDbHelper> dbHelperProvider;

  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  private final Provider<NtfsStore> storeProvider;

  private final Provider<AuthCodeManager> authCodeManagerProvider;

  public PmGcmListenerService_MembersInjector(
      Provider<PushApiClient> pushApiClientProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<NotificationsDbHelper> dbHelperProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NtfsStore> storeProvider,
      Provider<AuthCodeManager> authCodeManagerProvider) {
    this.pushApiClientProvider = pushApiClientProvider;
    this.apiProvider = apiProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.storeProvider = storeProvider;
    this.authCodeManagerProvider = authCodeManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<PmGcmListenerService> create(
      Provider<PushApiClient> pushApiClientProvider,
      Provider<IsFrontApi> apiProvider,
      Provider<NotificationsDbHelper> dbHelperProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NtfsStore> storeProvider,
      Provider<AuthCodeManager> authCodeManagerProvider) {
    return new PmGcmListenerService_MembersInjector(
        pushApiClientProvider,
        apiProvider,
        dbHelperProvider,
        notificationManagerProvider,
        storeProvider,
        authCodeManagerProvider);
  }

  /**
   * get is called on every provider for each injection, so each provider's own scoping decides
   * whether instances are shared between services.
   */
  @Override
  public void injectMembers(PmGcmListenerService instance) {
    injectPushApiClient(instance, pushApiClientProvider.get());
    injectApi(instance, apiProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectStore(instance, storeProvider.get());
    injectAuthCodeManager(instance, authCodeManagerProvider.get());
  }

  public static void injectPushApiClient(
      PmGcmListenerService instance, PushApiClient pushApiClient) {
    // This direct write works because the service's fields are package-private and this class is
    // in the same package.
    instance.pushApiClient = pushApiClient;
  }

  public static void injectApi(PmGcmListenerService instance, IsFrontApi api) {
    instance.api = api;
  }

  public static void injectDbHelper(
      PmGcmListenerService instance, NotificationsDbHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectNotificationManager(
      PmGcmListenerService instance, NotificationManagerCompat notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectStore(PmGcmListenerService instance, NtfsStore store) {
    instance.store = store;
  }

  public static void injectAuthCodeManager(
      PmGcmListenerService instance, AuthCodeManager authCodeManager) {
    instance.authCodeManager = authCodeManager;
  }
}
