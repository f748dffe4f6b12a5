/*
 * Sends analytics events to Firebase Analytics and, when a Universal Analytics tracking id is
 * configured, also records a screen view there. Activity openings are the only event reported.
 * Each one goes through logEvent, which logs to Firebase first and then forwards the screen name.
 */
package ru.fenrivex.physical.google.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.fenrivex.physical.BuildConfig;
import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.analytics.Event;
import ru.fenrivex.physical.analytics.events.EventActivityOpen;
import ru.fenrivex.physical.ui.base.BaseActivity;

public class GoogleAnalyticsManager implements AnalyticsManager {

    private final FirebaseAnalytics firebaseAnalytics;
    private final Tracker googleAnalyticsTracker;

    public GoogleAnalyticsManager(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Without a tracking id the tracker stays null, and logEvent checks for that before it
        // sends screen views.
        if (BuildConfig.GOOGLE_ANALYTICS_TRACKING_ID != null) {
            googleAnalyticsTracker = GoogleAnalytics.getInstance(context).newTracker(BuildConfig.GOOGLE_ANALYTICS_TRACKING_ID);
        } else {
            googleAnalyticsTracker = null;
        }
    }

    private void logEvent(Event event) {
        firebaseAnalytics.logEvent(event.getEventId(), event.getData());

        // Для Universal Analytics добавляем обработку только экранов:
        final Bundle data = event.getData();
        if (googleAnalyticsTracker != null && data != null) {
            // The screen name is the bundle's "activity" entry; if that entry is absent,
            // Bundle.getString returns null and null is set as the name.
            googleAnalyticsTracker.setScreenName(data.getString("activity"));
            googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void reportActivityOpen(BaseActivity activity) {
        logEvent(new EventActivityOpen(activity));
    }

}
