package ru.fenrivex.physical;

/**
 * Build settings of the app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    /**
     * Universal Analytics tracking id. None is configured, so only Firebase Analytics is used.
     */
    public static final String GOOGLE_ANALYTICS_TRACKING_ID = null;

    private BuildConfig() {
    }
}
