package ru.fenrivex.physical.ui.info.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.bank.StandInBank;

/** Password recovery from the login tab by login, card and phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /** The bank sends a new password that logs in. */
    @Test
    public void newPasswordIsSentAndLogsIn() {
        Activity form = open();
        // The phone starts with 8 here, while the refused and blocked cases below use the +7 form.
        recover(form, "ivanov", "2200 7900 1234 8765", "8 918 000-00-01");

        assertEquals(AppRunner.app().getString(R.string.password_recovery_success_message), message());
        assertNotEquals("Qwerty123", bank.user("ivanov").password);
        // Logging in with the password the bank last sent proves the new password works.
        assertTrue(LoginHelper.login("ivanov", bank.lastSentPassword()) instanceof MainActivity);
    }

    /** Data that do not belong together are refused and the form stays; the third refusal blocks recovery. */
    @Test
    public void wrongDataAreRefusedThenRecoveryIsBlocked() {
        Activity form = open();
        // Three refusals in a row, each leaving the form open.
        for (int i = 0; i < 3; i++) {
            recover(form, "ivanov", "2200 7900 5555 1111", "+7 918 000-00-09");
            assertEquals("Не удалось восстановить пароль", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // Correct data on the fourth try are still refused, so the block comes from the earlier
        // failures.
        recover(form, "ivanov", "2200 7900 1234 8765", "+7 918 000-00-01");
        assertEquals(AppRunner.app().getString(R.string.password_recovery_blocked_message), message());
        // The block leaves the original password in place.
        assertEquals("Qwerty123", bank.user("ivanov").password);
    }

    private static Activity open() {
        Activity info = AppRunner.start();
        info.findViewById(R.id.btn_forgot_password).performClick();
        Activity form = AppRunner.followNext(info);
        assertTrue(form instanceof PasswordRecoveryActivity);
        return form;
    }

    private static void recover(Activity form, String login, String card, String phone) {
        ((PmEditField) form.findViewById(R.id.field_login)).setCurrentValue(login);
        ((PmEditField) form.findViewById(R.id.field_card)).setCurrentValue(card);
        ((PmEditField) form.findViewById(R.id.field_phone)).setCurrentValue(phone);
        // Clearing the toasts first makes the wait below see only this attempt's toast.
        ShadowToast.reset();
        form.findViewById(R.id.btn_proceed).performClick();
        AppRunner.run(300);
        // Waits for either a refusal toast or a message dialog, whichever this attempt produces;
        // the result is not asserted.
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null || alert() != null);

    }

    /** The message dialog on screen, the progress dialog aside. */
    public static AlertDialog alert() {
        AlertDialog dialog = LoginHelper.showing(AlertDialog.class);
        // The progress dialog is an AlertDialog too, so it is filtered out rather than read as the
        // answer.
        return dialog instanceof PmProgressDialog ? null : dialog;
    }

    /**
     * Throws NullPointerException if no message dialog is showing.
     */
    public static String message() {
        AlertDialog dialog = alert();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
