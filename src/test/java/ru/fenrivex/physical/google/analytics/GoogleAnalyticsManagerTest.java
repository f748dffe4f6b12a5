/*
 * Replaces FirebaseAnalytics with a Robolectric shadow that records the activity parameter of each
 * logged event in a static list. The test then starts the app and compares the screens reported,
 * in order. Because the list is static and outlives a test, it is emptied before each one.
 */
package ru.fenrivex.physical.google.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.fenrivex.physical.AppRunner;

/** Every screen the app opens is reported to Firebase Analytics under its class name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleAnalyticsManagerTest.ShadowFirebaseAnalytics.class)
public class GoogleAnalyticsManagerTest {

    /** Firebase Analytics keeps what it is given instead of sending it. */
    @Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
    public static class ShadowFirebaseAnalytics {
        /**
         * Static, since Robolectric makes one shadow per FirebaseAnalytics instance and all of
         * them must write to one place. Entries keep arrival order.
         */
        static final List<String> screens = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Only the activity value is kept and the event name is dropped, so every logged event
            // adds one entry.
            screens.add(params.getString("activity"));
        }
    }

    @Before
    public void clear() {
        ShadowFirebaseAnalytics.screens.clear();
    }

    @Test
    public void screensOpenedAtStartAreReported() {
        AppRunner.start();

        // List equality demands exactly these two screens in this order. Any further event logged
        // at start breaks it.
        assertEquals(Arrays.asList("SplashActivity", "InfoActivity"), ShadowFirebaseAnalytics.screens);
    }
}
