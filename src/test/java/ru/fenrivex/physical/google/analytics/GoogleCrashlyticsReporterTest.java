/*
 * Shadows FirebaseCrashlytics so that recordException and log append to static lists instead of
 * sending. The test drives a login with a wrong password, then looks for a PmException marked
 * LOGON_FAILURE among the reports and a log line starting with reportError:. Both lists are
 * emptied before each test, since they are static.
 */
package ru.fenrivex.physical.google.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.ui.widgets.PmEditField;

/** Errors the app meets are sent to Firebase Crashlytics as non-fatal reports with a log line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleCrashlyticsReporterTest.ShadowFirebaseCrashlytics.class)
public class GoogleCrashlyticsReporterTest {

    /** Crashlytics keeps what it is given instead of sending it. */
    @Implements(value = FirebaseCrashlytics.class, isInAndroidSdk = false)
    public static class ShadowFirebaseCrashlytics {
        /**
         * Copy-on-write lists, so that entries added on another thread cannot break the test
         * thread's streams over them.
         */
        static final List<Throwable> reports = new CopyOnWriteArrayList<>();
        static final List<String> logs = new CopyOnWriteArrayList<>();

        @Implementation
        protected void recordException(Throwable throwable) {
            reports.add(throwable);
        }

        @Implementation
        protected void log(String message) {
            logs.add(message);
        }
    }

    @Before
    public void clear() {
        ShadowFirebaseCrashlytics.reports.clear();
        ShadowFirebaseCrashlytics.logs.clear();
    }

    @Test
    public void refusedLoginIsReported() {
        // The activity start returns holds the username, password and login controls used below.
        Activity info = AppRunner.start();
        ((PmEditField) info.findViewById(R.id.field_username)).setCurrentValue("ivanov");
        ((PmEditField) info.findViewById(R.id.field_password)).setCurrentValue("wrong");
        info.findViewById(R.id.btn_login).performClick();
        // A fixed 1000 ms run lets the refused login reach the reporter before the lists are read.
        AppRunner.run(1000);

        // anyMatch instead of a count, so other reports made while starting do not break the test.
        assertTrue(ShadowFirebaseCrashlytics.reports.stream()
                .anyMatch(e -> e instanceof PmException && ((PmException) e).is("LOGON_FAILURE")));
        assertTrue(ShadowFirebaseCrashlytics.logs.stream().anyMatch(line -> line.startsWith("reportError:")));
    }
}
