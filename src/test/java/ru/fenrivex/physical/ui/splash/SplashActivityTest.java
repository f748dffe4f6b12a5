/*
 * Checks what the launcher does with the "prefs" store. Without a stored version_code,
 * last_user_name is removed and version_code becomes 2041. With version_code already 2041, the
 * name stays. Both launches end on InfoActivity.
 */
package ru.fenrivex.physical.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.ui.info.InfoActivity;

/** The launcher starts the app, purges data left from before and opens the info screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchPurgesOldDataAndOpensInfoScreen() {
        SharedPreferences prefs = AppRunner.app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is in place before the app starts.
        prefs.edit().putString("last_user_name", "someone").commit();

        Activity screen = AppRunner.start();

        assertTrue(screen instanceof InfoActivity);
        assertFalse(prefs.contains("last_user_name"));
        assertEquals(2041, prefs.getInt("version_code", -1));
    }

    @Test
    public void laterLaunchKeepsData() {
        SharedPreferences prefs = AppRunner.app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The stored version equals the one the first test expects after launch, so this launch
        // counts as a later one.
        prefs.edit().putInt("version_code", 2041).putString("last_user_name", "someone").commit();

        assertTrue(AppRunner.start() instanceof InfoActivity);
        assertEquals("someone", prefs.getString("last_user_name", null));
    }
}
