/*
 * Application class that wires Google and Firebase implementations into the shared App. onCreate
 * sets up Firebase and turns on Crashlytics and Analytics collection before App's own onCreate
 * runs. createCoreComponent supplies a MainModule whose providers return the Google-backed push
 * client, flavor, analytics manager, crash reporter, SMS retriever starter and QR camera widget.
 * createInjector then builds the Injector on top of the coreComponent field.
 */
package ru.fenrivex.physical.google;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.analytics.CrashlyticsReporter;
import ru.fenrivex.physical.deps.components.CoreComponent;
import ru.fenrivex.physical.deps.components.DaggerCoreComponent;
import ru.fenrivex.physical.deps.modules.AppModule;
import ru.fenrivex.physical.deps.modules.MainModule;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.google.analytics.GoogleAnalyticsManager;
import ru.fenrivex.physical.google.analytics.GoogleCrashlyticsReporter;
import ru.fenrivex.physical.google.deps.components.DaggerInjector;
import ru.fenrivex.physical.google.deps.components.Injector;
import ru.fenrivex.physical.google.flavor.Flavors;
import ru.fenrivex.physical.google.gcm.GoogleCloudMessagingClient;
import ru.fenrivex.physical.google.service.GoogleSmsRetrieverStarter;
import ru.fenrivex.physical.google.ui.widgets.QrCameraWidget;
import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;

public class PhysicalApp extends App {
    @Override
    public void onCreate() {
        // Firebase is set up before super.onCreate, so anything App creates during its own startup
        // already finds Firebase initialised and collection enabled.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this)
                .setAnalyticsCollectionEnabled(true);
        super.onCreate();
    }

    @Override
    protected CoreComponent createCoreComponent() {
        return DaggerCoreComponent.builder()
                .appModule(new AppModule(this))
                .mainModule(new MainModule() {
                    @Override
                    public GcmClient provideGcmClient(Context context, NtfsStore ntfsStore) {
                        // The notifications store is passed in so the client can check whether
                        // push is enabled before it subscribes to topics.
                        return new GoogleCloudMessagingClient(context, ntfsStore);
                    }

                    @Override
                    public Flavor provideFlavor() {
                        return new Flavors();
                    }

                    @Override
                    public AnalyticsManager provideAnalyticsManager(Context context) {
                        return new GoogleAnalyticsManager(context);
                    }

                    @Override
                    public CrashlyticsReporter provideCrashlyticsReporter() {
                        return new GoogleCrashlyticsReporter();
                    }

                    @Override
                    public SmsRetrieverStarter provideSmsRetrieverStarter() {
                        return new GoogleSmsRetrieverStarter();
                    }

                    @Override
                    public AbstractQrCameraWidget provideQrCameraWidget(Context context) {
                        return new QrCameraWidget(context);
                    }
                })
                .build();
    }

    @Override
    protected Injector createInjector() {
        // Reads the coreComponent field, so the field must already be set before this method is
        // called.
        return DaggerInjector.builder()
                .coreComponent(coreComponent)
                .build();
    }
}
