/*
 * Robolectric test of the session service: a demo login is expected to start it, and removing the
 * app's task must end the session, make the service stop itself and open the info screen.
 */
package ru.fenrivex.physical.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.ui.info.InfoActivity;

/** The service runs while a session is open; removing the app's task ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

    @Test
    public void removingTheTaskEndsTheSession() {
        LoginHelper.demo(AppRunner.start());
        // The first service the login started must be the session service; its intent is reused
        // below to build that service.
        Intent started = shadowOf(AppRunner.app()).getNextStartedService();
        assertEquals(SessionService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run started services on its own, so the service is built and
        // created by hand from the captured intent.
        SessionService service = Robolectric.buildService(SessionService.class, started).create().get();
        service.onTaskRemoved(new Intent());
        // Advances 100 ms so any work the task removal queued runs before the checks.
        AppRunner.run(100);

        assertFalse(App.core().getSessionController().isRunning());
        assertFalse(App.core().getSession().isActive());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(InfoActivity.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
