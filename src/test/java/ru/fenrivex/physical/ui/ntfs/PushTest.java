package ru.fenrivex.physical.ui.ntfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.PlayServicesHost;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.messaging.RequiredMessageActivity;

/** Registering the device for the bank's push, its notifications and switching it off. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** N3: Settings → "Включить push-уведомления" registers the device with the bank's push server. */
    @Test
    public void settingsRegistersTheDeviceForPush() {
        PlayServicesHost.install();
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity settings = drawer(main, "Настройки");
        Activity registration = pushItem(settings, "Включить push-уведомления");
        assertTrue(AppRunner.until(() -> registration.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
    }

    /**
     * Opens the side menu's item; a required bank message the app offers first is read
     * ("Прочитать", then back from the messages). Returns the screen the item opens.
     */
    public static Activity drawer(MainActivity main, String title) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        View item = null;
        for (int i = 0; i < menu.getAdapter().getItemCount() && item == null; i++) {
            menu.scrollToPosition(i);
            AppRunner.run(50);
            item = AppRunner.withText(menu, title);
        }
        assertNotNull(title, item);
        while (!(item.getParent() == menu)) item = (View) item.getParent();
        item.performClick();
        AppRunner.awaitStart();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity opened = AppRunner.open(next);
        if (opened instanceof RequiredMessageActivity) {
            opened.findViewById(R.id.btn_read).performClick();
            shadowOf(main).receiveResult(next, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
            AppRunner.awaitStart();
            Intent read = shadowOf(AppRunner.app()).getNextStartedActivity();
            Activity messaging = AppRunner.open(read);
            AppRunner.follow(messaging);
            shadowOf(main).receiveResult(read, shadowOf(messaging).getResultCode(), null);
            AppRunner.awaitStart();
            opened = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        }
        return opened;
    }

    /** Taps the settings' push item with the label and confirms; returns the registration screen if one opens. */
    static Activity pushItem(Activity settings, String label) {
        RecyclerView items = settings.findViewById(R.id.list);
        AppRunner.until(() -> AppRunner.withText(items, label) != null);
        View item = AppRunner.withText(items, label);
        assertNotNull(label, item);
        while (!(item.getParent() == items)) item = (View) item.getParent();
        item.performClick();
        AppRunner.run(300);
        AlertDialog confirm = LoginHelper.showing(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(300);
        AppRunner.answerPermissionRequest(settings, true);
        AppRunner.run(300);
        Intent next;
        do {
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);  // the system's permission request
        return next == null ? null : AppRunner.open(next);
    }

    static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
