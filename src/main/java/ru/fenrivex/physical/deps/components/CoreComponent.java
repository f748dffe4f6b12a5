/*
 * Declares the application-wide Dagger component built from AppModule and MainModule. Each
 * provision method exposes one binding: the application context, image loading, the backend APIs
 * and settings, session state, storage, push, analytics, database helpers, Android system services
 * and the HTTP client. This lets code outside the modules, such as dependent components or manual
 * lookups, obtain them. Singleton-scoped bindings are cached per component instance, so the app
 * must build and keep a single instance for them to stay shared.
 */
package ru.fenrivex.physical.deps.components;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.analytics.CrashlyticsReporter;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.deps.modules.AppModule;
import ru.fenrivex.physical.deps.modules.MainModule;
import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskDbHelper;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

@Singleton
@Component(modules = {AppModule.class, MainModule.class})
public interface CoreComponent {

    // The @ForApplication qualifier means this resolves only to the Context binding carrying that
    // same qualifier, not to any unqualified Context.
    @ForApplication Context getContext();

    Picasso getPicasso();

    IsFrontParams getIsFrontParams();

    IsFrontApi getIsFrontApi();

    JsonApi getJsonApi();

    PushApiClient getPushApiClient();

    PushTopicService getPushTopicService();

    Store getStore();

    Config getConfig();

    Session getSession();

    SessionController getSessionController();

    AnalyticsManager getAnalyticsManager();

    CrashlyticsReporter getCrashlyticsReporter();

    LocalBroadcastManager getLocalBroadcastManager();

    AuthCodeManager getAuthCodeManager();

    NotificationManagerCompat getNotificationManager();

    SmsRetrieverStarter getSmsRetrieverStarter();

    NotificationsDbHelper getNotificationsDbHelper();

    PhotodeskDbHelper getPhotodeskDbHelper();

    // Exposed as the abstract widget type, so which concrete camera widget callers receive is
    // decided by the module binding.
    AbstractQrCameraWidget getQrCameraWidget();

    GcmClient getGcmClient();

    ClipboardManager getClipboardManager();

    LocationManager getLocationManager();

    NtfsStore getNtfsStore();

    InputMethodManager getInputMethodManager();

    Flavor getFlavor();

    // Whether every caller gets one shared client or a new one depends on how the modules scope
    // this binding.
    OkHttpClient getOkHttp();
}
