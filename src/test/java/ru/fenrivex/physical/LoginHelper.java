package ru.fenrivex.physical;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import ru.fenrivex.physical.ui.common.signing.AbstractSigningDialog;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialog;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/**
 * Logs in through the info screen's login form as a user would: login and password, the one-time
 * code from the SMS, a required password change, then "not now" to the main screen's offer.
 */
public final class LoginHelper {

    /** The password a required password change sets. */
    public static final String NEW_PASSWORD = "Changed2025";

    private LoginHelper() {
    }

    /** Logs in and returns the main screen. */
    public static MainActivity login(String login, String password) {
        Activity info = submit(login, password);
        enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        ChangePasswordDialog change = showing(ChangePasswordDialog.class);
        if (change != null) {
            View form = change.getWindow().getDecorView();
            type(form, R.id.field_new_password, NEW_PASSWORD);
            type(form, R.id.field_new_password_confirmation, NEW_PASSWORD);
            form.findViewById(R.id.btn_change_password).performClick();
        }
        // A pending customer is checked again every 5 seconds before the main screen opens.
        Activity main = AppRunner.followNext(info);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("login as " + login + " ended on " + main);
        }
        AlertDialog offer = showing(AlertDialog.class);
        if (offer != null) {
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppRunner.run(500);
        }
        return (MainActivity) main;
    }

    /** Taps the info screen's demo login; returns the screen the app goes to, the main screen. */
    public static Activity demo(Activity info) {
        info.findViewById(R.id.btn_demo_mode).performClick();
        return AppRunner.followNext(info);
    }

    /** Taps "Выход", the last item of the main screen's side menu; returns the screen the app goes to. */
    public static Activity logout(Activity main) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.text_title);
            if (title != null && "Выход".contentEquals(title.getText())) menu.getChildAt(i).performClick();
        }
        return AppRunner.followNext(main);
    }

    /** Starts the app, fills the login form and taps "Войти"; returns the info screen. */
    public static Activity submit(String login, String password) {
        return submit(AppRunner.start(), login, password);
    }

    /** Fills the login form of the info screen and taps "Войти". */
    public static Activity submit(Activity info, String login, String password) {
        View form = info.getWindow().getDecorView();
        type(form, R.id.field_username, login);
        type(form, R.id.field_password, password);
        form.findViewById(R.id.btn_login).performClick();
        AppRunner.run(1000);
        return info;
    }

    /** Types the code into the open code dialog and confirms it. */
    public static void enterCode(String code) {
        AppRunner.until(() -> showing(AbstractSigningDialog.class) != null);
        AbstractSigningDialog dialog = showing(AbstractSigningDialog.class);
        if (dialog == null) throw new AssertionError("no code dialog");
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.field_code, code);
        form.findViewById(R.id.btn_proceed).performClick();
        AppRunner.run(1500);
    }

    /** The dialog of the type shown last that is still on screen, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) found = type.cast(dialog);
        }
        return found;
    }

    private static void type(View form, int field, String text) {
        ((PmEditField) form.findViewById(field)).setCurrentValue(text);
    }
}
