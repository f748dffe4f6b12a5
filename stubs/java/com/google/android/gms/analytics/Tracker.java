// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), not served by any
// registry: a tracker whose hits are kept by its GoogleAnalytics instance.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * Applies to the hits sent after it ("&cd").
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps a copy of the hit with the tracking id ("&tid") and current screen name added.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        analytics.keep(hit);
    }
}
