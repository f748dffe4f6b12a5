package ru.fenrivex.physical;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import ru.fenrivex.physical.analytics.CrashlyticsReporter;
import ru.fenrivex.physical.deps.components.CoreComponent;
import ru.fenrivex.physical.deps.components.CoreInjector;

import timber.log.Timber;

/**
 * Application base: builds the component and the injector once per process and hands them out
 * through the static accessors. The flavor subclass decides how both are built.
 */
public abstract class App extends Application {
    /**
     * Id of the channel every push notification is posted to.
     */
    public static final String NOTIFICATION_CHANNEL_DEFAULT = "default";

    private static App instance;

    protected CoreComponent coreComponent;
    private CoreInjector injector;

    public static CoreComponent core() {
        return instance.coreComponent;
    }

    public static CoreInjector injector() {
        return instance.injector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new Application (as in every test) replaces the trees of the previous one.
        Timber.uprootAll();
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }
        // The injector reads coreComponent, so the component is built first.
        coreComponent = createCoreComponent();
        injector = createInjector();
        Timber.plant(new CrashReportingTree(coreComponent.getCrashlyticsReporter()));
        createNotificationChannel();
    }

    protected abstract CoreComponent createCoreComponent();

    protected abstract CoreInjector createInjector();

    private void createNotificationChannel() {
        // Channels exist from Android 8.0; older versions use the priority set on each
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_DEFAULT,
                    "Уведомления", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Sends warnings and errors logged through Timber to the crash reporter: the message always,
     * the throwable as a non-fatal report when there is one.
     */
    private static final class CrashReportingTree extends Timber.Tree {
        private final CrashlyticsReporter reporter;

        CrashReportingTree(CrashlyticsReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        protected boolean isLoggable(String tag, int priority) {
            return priority >= Log.WARN;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            reporter.log(message);
            if (t != null) {
                reporter.report(t);
            }
        }
    }
}
