/*
 * Supplies the app-wide objects to Dagger: HTTP and picture loading, the server APIs, push,
 * storage, the session and Android system services. Each is held once per component except the QR
 * camera widget. Distribution-specific pieces are abstract and filled in by a subclass. Objects
 * are chained through constructor arguments: the Store doubles as NtfsStore for the GcmClient,
 * which with IsFrontParams feeds PushTopicService. Session and SessionController build on
 * IsFrontApi, JsonApi, the params and the store. Picasso derives its client from the shared
 * OkHttpClient.
 */
package ru.fenrivex.physical.deps.modules;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.analytics.CrashlyticsReporter;
import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskDbHelper;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;
import ru.fenrivex.physical.utils.AppStore;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

import rx.schedulers.Schedulers;

/**
 * The app-wide objects. The abstract providers depend on the distribution (push, analytics, crash
 * reporting, SMS retriever, QR camera, tabs) and are given by the application class.
 */
@Module
public abstract class MainModule {
    /**
     * Disk space for downloaded pictures (icons, banners, attachments).
     */
    private static final long PICASSO_CACHE_SIZE = 20L * 1024 * 1024;

    /**
     * Takes the NtfsStore binding, which is the same Store singleton (see provideNtfsStore).
     */
    @Provides
    @Singleton
    public abstract GcmClient provideGcmClient(@ForApplication Context context, NtfsStore ntfsStore);

    @Provides
    @Singleton
    public abstract Flavor provideFlavor();

    @Provides
    @Singleton
    public abstract AnalyticsManager provideAnalyticsManager(@ForApplication Context context);

    @Provides
    @Singleton
    public abstract CrashlyticsReporter provideCrashlyticsReporter();

    @Provides
    @Singleton
    public abstract SmsRetrieverStarter provideSmsRetrieverStarter();

    /**
     * A view, so a new one is made for every request.
     */
    @Provides
    public abstract AbstractQrCameraWidget provideQrCameraWidget(@ForApplication Context context);

    /**
     * This is the one client of the graph, and Picasso derives its own from it, so the interceptor
     * set here also applies to picture downloads.
     */
    @Provides
    @Singleton
    public OkHttpClient provideOkHttp() {
        // Requests made with a session id count as user activity for the session controller.
        return new OkHttpClient.Builder()
                .addInterceptor(SessionController.INTERCEPTOR)
                .build();
    }

    @Provides
    @Singleton
    public Picasso providePicasso(@ForApplication Context context, OkHttpClient okHttp, Store store) {
        // newBuilder keeps this client's connection pool and interceptors and adds a disk cache of
        // 20 * 1024 * 1024 = 20,971,520 bytes in the store's Picasso directory, while the shared
        // client stays uncached.
        OkHttpClient client = okHttp.newBuilder()
                .cache(new Cache(store.getPicassoCacheDir(), PICASSO_CACHE_SIZE))
                .build();
        // Built with the application Context, so the singleton holds no Activity.
        return new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(client))
                .build();
    }

    @Provides
    @Singleton
    public IsFrontApi provideIsFrontApi(@ForApplication Context context) {
        IsFrontApi api = new IsFrontApi(context);
        // Server refusals reach the app as ApiException, which the presenters tell apart by code.
        api.setErrorMapper(ApiException::from);
        return api;
    }

    @Provides
    @Singleton
    public JsonApi provideJsonApi(@ForApplication Context context) {
        return new JsonApi(context);
    }

    @Provides
    @Singleton
    public PushApiClient providePushApiClient(@ForApplication Context context) {
        return new PushApiClient(context);
    }

    /**
     * Built on the same IsFrontApi singleton, so its calls get that API's ApiException mapping.
     */
    @Provides
    @Singleton
    public IsFrontParams provideIsFrontParams(IsFrontApi api) {
        return new IsFrontParams(api);
    }

    /**
     * Joins the server parameters with the push client, and through GcmClient it also depends on
     * the Store.
     */
    @Provides
    @Singleton
    public PushTopicService providePushTopicService(IsFrontParams params, GcmClient gcmClient) {
        return new PushTopicService(params, gcmClient);
    }

    @Provides
    @Singleton
    public Store provideStore(@ForApplication Context context) {
        // AppStore is the only implementation bound, and every Store and NtfsStore injection gets
        // this instance.
        return new AppStore(context);
    }

    /**
     * The store itself, seen through its push settings.
     */
    @Provides
    @Singleton
    public NtfsStore provideNtfsStore(Store store) {
        // Returning the store unchanged means NtfsStore is not a separate object: push settings
        // and the other stored values live in one AppStore.
        return store;
    }

    @Provides
    @Singleton
    public Config provideConfig(JsonApi jsonApi) {
        return new Config(jsonApi);
    }

    /**
     * Takes both APIs, the params and the store, so those singletons are created before the
     * session.
     */
    @Provides
    @Singleton
    public Session provideSession(IsFrontApi api, JsonApi jsonApi, IsFrontParams params, Store store) {
        return new Session(api, jsonApi, params, store);
    }

    @Provides
    @Singleton
    public SessionController provideSessionController(IsFrontApi api, Session session, LocalBroadcastManager localBroadcastManager) {
        // Uses the same Session singleton that is injected elsewhere. Its broadcasts go through
        // LocalBroadcastManager, so only receivers in this process see them.
        return new SessionController(api, session, localBroadcastManager);
    }

    @Provides
    @Singleton
    public LocalBroadcastManager provideLocalBroadcastManager(@ForApplication Context context) {
        // getInstance already returns a process-wide instance, so @Singleton here only caches it.
        return LocalBroadcastManager.getInstance(context);
    }

    @Provides
    @Singleton
    public AuthCodeManager provideAuthCodeManager() {
        return new AuthCodeManager();
    }

    @Provides
    @Singleton
    public NotificationManagerCompat provideNotificationManager(@ForApplication Context context) {
        return NotificationManagerCompat.from(context);
    }

    @Provides
    @Singleton
    public NotificationsDbHelper provideNotificationsDbHelper(@ForApplication Context context) {
        // Both database helpers are handed RxJava's shared I/O scheduler and do not create their
        // own.
        return new NotificationsDbHelper(context, Schedulers.io());
    }

    @Provides
    @Singleton
    public PhotodeskDbHelper providePhotodeskDbHelper(@ForApplication Context context) {
        return new PhotodeskDbHelper(context, Schedulers.io());
    }

    @Provides
    @Singleton
    public ClipboardManager provideClipboardManager(@ForApplication Context context) {
        // System services are looked up on the application Context, so they hold no Activity.
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Provides
    @Singleton
    public LocationManager provideLocationManager(@ForApplication Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    @Singleton
    public InputMethodManager provideInputMethodManager(@ForApplication Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
