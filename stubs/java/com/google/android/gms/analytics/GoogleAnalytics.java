// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), not served by any
// registry: keeps the hits it is given in memory; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GoogleAnalytics {

    private static final Map<Context, GoogleAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<Map<String, String>> hits = new ArrayList<>();

    /**
     * One instance per application.
     */
    public static GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        synchronized (INSTANCES) {
            GoogleAnalytics analytics = INSTANCES.get(application);
            if (analytics == null) {
                analytics = new GoogleAnalytics();
                INSTANCES.put(application, analytics);
            }
            return analytics;
        }
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Every hit sent by this instance's trackers, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }

    synchronized void keep(Map<String, String> hit) {
        hits.add(hit);
    }
}
