/*
 * Logs in with the demo button under Robolectric and checks the session timer from outside. Idle
 * time is simulated by moving a TestScheduler, installed as Rx's computation scheduler, in step
 * with the main looper's clock. In the first test the warning must appear between 50 and 62 idle
 * seconds. A tap on the warning's positive button restarts the count, and logout must then come
 * between 100 and 125 idle seconds. The second test closes the session on the bank's side and runs
 * real time until the app notices. The scheduler hook is installed after start(), before the demo
 * tap, and removed after each test.
 */
package ru.fenrivex.physical.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.service.SessionService;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.isfront.bank.StandInBank;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The session timer warns an idle user, ends the session when idle too long or when the bank no longer knows it. */
@RunWith(RobolectricTestRunner.class)
public class SessionControllerTest {

    /** The session timer's clock (it ticks on the computation scheduler), moved on with the main thread's. */
    private final TestScheduler timer = new TestScheduler();
    /**
     * The screen in front; idle() replaces it whenever the app starts another activity.
     */
    private Activity screen;

    @After
    public void resetHooks() {
        // Removes the computation-scheduler hook, so later tests get Rx's own timers again.
        RxJavaHooks.reset();
    }

    @Test
    public void idleUserIsWarnedThenLoggedOut() {
        loginDemo();
        assertTrue(screen instanceof MainActivity);
        // Reading the next started service also takes it off Robolectric's queue. The first queued
        // service start must be SessionService.
        assertEquals(SessionService.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedService().getComponent().getClassName());

        idle(50);
        assertFalse(dialogShown());
        idle(12);
        assertTrue(dialogShown());
        Dialog warning = ShadowDialog.getLatestDialog();
        TextView message = warning.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("60 сек"));

        // "Отмена" counts as activity: the full idle time starts again.
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(screen instanceof MainActivity);
        assertTrue(App.core().getSession().isActive());

        // That makes 100 + 25 = 125 idle seconds since the tap, so logout falls after 100 and by
        // 125 seconds. idle() has already opened the InfoActivity that the logout started.
        idle(25);
        assertTrue(screen instanceof InfoActivity);
        assertFalse(App.core().getSession().isActive());
        // Logout must stop the SessionService that login started.
        assertEquals(SessionService.class.getName(),
                shadowOf(AppRunner.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void sessionTheBankForgotEndsAtNextPing() {
        Activity main = LoginHelper.demo(AppRunner.start());
        assertTrue(main instanceof MainActivity);
        StandInBank.of(AppRunner.app()).closeSession(App.core().getIsFrontApi().getSessionId());

        // Pings go every 15 s of real time.
        AppRunner.run(17000);

        // The started activity is read from the queue rather than opened, because AppRunner.run
        // only idles the main looper and opens nothing.
        assertEquals(InfoActivity.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.core().getSession().isActive());
    }

    private void loginDemo() {
        screen = AppRunner.start();
        // The hook is set after start(), so launching the app runs on real threads. It is set
        // before the demo tap, so anything the app schedules on the computation scheduler from
        // then on uses timer.
        RxJavaHooks.setOnComputationScheduler(scheduler -> timer);
        screen = LoginHelper.demo(screen);
    }

    private static boolean dialogShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    /** Lets the seconds pass for the app, opening each screen it starts. */
    private void idle(int seconds) {
        // Each step moves both clocks on by 100 ms, so idle(12) takes 120 steps. The short real
        // sleep gives background threads time to deliver their results.
        for (int step = 0; step < seconds * 10; step++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag but keeps stepping, so the simulated time still
                // passes in full.
                Thread.currentThread().interrupt();
            }
            timer.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
            if (next != null) screen = AppRunner.open(next);
        }
    }
}
