package ru.fenrivex.physical.google.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.fenrivex.physical.analytics.CrashlyticsReporter;

/**
 * Reports through Firebase Crashlytics, which PhysicalApp sets up before the components exist.
 */
public class GoogleCrashlyticsReporter implements CrashlyticsReporter {

    @Override
    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    @Override
    public void report(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
