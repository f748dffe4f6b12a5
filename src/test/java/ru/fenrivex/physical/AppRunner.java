package ru.fenrivex.physical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import butterknife.internal.DebouncingOnClickListener;
import rx.schedulers.Schedulers;

/**
 * Runs the app under Robolectric as a phone would: the manifest's launcher activity first, then
 * every screen the app itself opens, with its background work given real time to finish.
 */
public final class AppRunner {

    private static Application started;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppRunner() {
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the launcher activity and returns the screen the app settles on. */
    public static Activity start() {
        if (started != app()) {
            // Sessions of earlier tests still tick on the shared Rx threads and would reach this
            // test's screens through the shared broadcast manager: fresh threads, as in a new process.
            Schedulers.shutdown();
            Schedulers.start();
            resetLibraries();
            started = app();
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return followNext(open(launch));
    }

    /**
     * Library state a new process starts without: ButterKnife takes one click at a time and
     * re-enables clicks from the main thread's queue (an earlier test that ended right after a click
     * left its flag off), and FileProvider keeps the roots of the first app it served (an earlier
     * test's files directory).
     */
    private static void resetLibraries() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the screen as the system does after a rotation; returns the new screen, let load. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        run(1500);
        return controller.get();
    }

    /**
     * Lets the app run and opens each screen it starts, until it starts none for two seconds;
     * returns the last screen opened.
     */
    public static Activity follow(Activity current) {
        for (int quiet = 0; quiet < 20; quiet++) {
            run(100);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                current = open(next);
                quiet = 0;
            }
        }
        return current;
    }

    /**
     * Waits up to 25 seconds for the app to open a screen, slow background work included, then
     * follows it as {@link #follow} does.
     */
    public static Activity followNext(Activity current) {
        awaitStart();
        return follow(current);
    }

    /** Waits up to 25 seconds for the app to start a screen; the screen is left to be opened. */
    public static void awaitStart() {
        for (int i = 0; i < 250 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            run(100);
        }
    }

    /** The view itself or its first descendant of the type, depth first; null if there is none. */
    public static <T> T find(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The view itself or its first descendant that shows the text, depth first; null if there is none. */
    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), match);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Answers the screen's open permission request, if any, as the user would. */
    public static void answerPermissionRequest(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) shadowOf(app()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the app until the condition holds, thirty seconds at the most (a busy machine is slow); returns whether it holds. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            run(100);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main thread for the given time of its clock, giving background threads as long. */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
