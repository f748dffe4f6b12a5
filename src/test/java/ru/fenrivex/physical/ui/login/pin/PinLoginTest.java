package ru.fenrivex.physical.ui.login.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.messaging.RequiredMessageActivity;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.bank.StandInBank;

/** A PIN set in the settings logs the last user in; wrong PINs, and the settings, turn it off. */
@RunWith(RobolectricTestRunner.class)
public class PinLoginTest {

    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /** The PIN logs in; a success forgets earlier wrong PINs, three wrong ones in a row turn PIN login off. */
    @Test
    public void pinSetInSettingsLogsInAndWrongPinsTurnItOff() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        enrollPin(openSettings(main), "1357");
        Store store = App.core().getStore();
        assertTrue(store.isPinAuthEnabled());
        assertEquals(1, bank.user("ivanov").mobileKeys.size());

        Activity info = LoginHelper.logout(main);
        assertNull(info.findViewById(R.id.field_password));
        typePin(info, "2468");
        assertEquals("Неверный PIN-код", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.getPinAttemptsCount());
        typePin(info, "1357");
        main = (MainActivity) AppRunner.followNext(info);
        assertEquals("ivanov", App.core().getSession().getLogin());
        assertEquals(0, store.getPinAttemptsCount());

        info = LoginHelper.logout(main);
        typePin(info, "2468");
        typePin(info, "2460");
        assertTrue(store.isPinAuthEnabled());
        typePin(info, "2461");
        assertFalse(store.isPinAuthEnabled());
        AlertDialog reset = LoginHelper.showing(AlertDialog.class);
        assertEquals("Вход по PIN-коду отключён",
                ((TextView) reset.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNotNull(info.findViewById(R.id.field_password));
    }

    /** The settings turn PIN login off again after a confirmation. */
    @Test
    public void pinTurnedOffInSettings() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        SettingsActivity settings = openSettings(main);
        enrollPin(settings, "1357");

        clickItem(settings.findViewById(R.id.list), "Вход по PIN-коду");
        AlertDialog confirm = LoginHelper.showing(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(300);

        assertEquals("Вход по PIN-коду отключён", ShadowToast.getTextOfLatestToast());
        assertFalse(App.core().getStore().isPinAuthEnabled());
        Activity info = LoginHelper.logout(main);
        assertNotNull(info.findViewById(R.id.field_password));
    }

    /**
     * Opens "Настройки" from the main screen's side menu; a message the bank requires to be read
     * first is read.
     */
    public static SettingsActivity openSettings(Activity main) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            AppRunner.run(50);
            if (clickItem(menu, "Настройки")) break;
        }
        Activity screen = next(main);
        if (screen instanceof RequiredMessageActivity) {
            screen.findViewById(R.id.btn_read).performClick();
            returnResult(main, screen);
            Activity messages = next(main);
            // The messaging screen opens the message, which marks it read.
            Activity message = next(messages);
            AppRunner.run(1000);
            message.finish();
            messages.finish();
            returnResult(main, messages);
            screen = next(main);
        }
        AppRunner.run(500);
        return (SettingsActivity) screen;
    }

    /** Opens the screen the caller starts next, and hands the caller its result once it finishes, as the system does. */
    private static Activity next(Activity caller) {
        AppRunner.awaitStart();
        Activity screen = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.run(300);
        return screen;
    }

    private static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.run(300);
    }

    /** Taps the list's row that shows the title; returns whether one was shown. */
    public static boolean clickItem(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.withText(row, title) != null) {
                row.performClick();
                AppRunner.run(300);
                return true;
            }
        }
        return false;
    }

    /** Sets the PIN through the settings' PIN item, entered twice. */
    public static void enrollPin(SettingsActivity settings, String pin) {
        clickItem(settings.findViewById(R.id.list), "Вход по PIN-коду");
        Activity enroll = AppRunner.followNext(settings);
        assertTrue(enroll.toString(), enroll instanceof PinEnrollActivity);
        typePin(enroll, pin);
        typePin(enroll, pin);
        assertTrue(AppRunner.until(enroll::isFinishing));
        assertEquals("Вход по PIN-коду включён", ShadowToast.getTextOfLatestToast());
    }

    private static void typePin(Activity screen, String pin) {
        ((EditText) screen.findViewById(R.id.edit_pin)).setText(pin);
        AppRunner.run(1500);
    }
}
