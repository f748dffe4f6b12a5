/*
 * Robolectric tests of the password and SMS code login against StandInBank, including the bank's
 * refusals and the demo and foreign-user logins. Each test fills the info screen through
 * LoginHelper, reads the code the bank last issued, enters it, then checks the screen that opens
 * next, the Session and the values saved in the Store. The tests that need a wrong code choose one
 * that differs from the issued code, so the refusal cannot fail by chance. A new StandInBank is
 * fetched for each test instance from the running app.
 */
package ru.fenrivex.physical.ui.login.isfront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.common.signing.PreIsFrontLoginSigningDialog;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialog;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** Login with login and password and the SMS code, the bank's refusals, demo and foreign logins, links, logout. */
@RunWith(RobolectricTestRunner.class)
public class IsFrontLoginTest {

    private final StandInBank bank = StandInBank.of(AppRunner.app());

    @Test
    public void passwordAndSmsCodeOpenTheMainScreen() {
        Activity info = LoginHelper.submit("ivanov", "Qwerty123");
        // Waits for the code dialog, because the bank's answer to the password comes back
        // asynchronously.
        assertTrue(AppRunner.until(() -> LoginHelper.showing(PreIsFrontLoginSigningDialog.class) != null));

        LoginHelper.enterCode(bank.lastIssuedCode());

        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
        Session session = App.core().getSession();
        assertTrue(session.isActive());
        // The session holds the customer list that the bank returns for this user and selects one
        // of them as current.
        assertEquals(2, session.customers().get().size());
        assertEquals(1001L, (long) session.customers().getCurrent().id);
        // The login name is saved so that the next start can offer it.
        assertEquals("ivanov", App.core().getStore().getLastUserName());
    }

    /** The login form of a recreated info screen (after a rotation) still opens the main screen. */
    @Test
    public void recreatedInfoScreenStillLogsIn() {
        // Recreating the info screen before submitting checks that the new instance's form still
        // drives the login to the main screen.
        Activity info = LoginHelper.submit(AppRunner.recreate(AppRunner.start()), "ivanov", "Qwerty123");
        LoginHelper.enterCode(bank.lastIssuedCode());
        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
    }

    @Test
    public void wrongPasswordAndWrongCodeAreRefused() {
        Activity info = LoginHelper.submit("ivanov", "Wrong123");
        // A refused password shows a toast, clears the password field and opens no code dialog.
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((PmEditField) info.findViewById(R.id.field_password)).getCurrentValue());
        assertNull(LoginHelper.showing(PreIsFrontLoginSigningDialog.class));

        ((PmEditField) info.findViewById(R.id.field_password)).setCurrentValue("Qwerty123");
        // Retries on the same info screen with the password corrected.
        info.findViewById(R.id.btn_login).performClick();
        AppRunner.run(1000);
        PreIsFrontLoginSigningDialog first = LoginHelper.showing(PreIsFrontLoginSigningDialog.class);
        String code = bank.lastIssuedCode();
        // Picks a code that cannot match: if the issued code is 000000 it enters 111111, otherwise
        // 000000; for example, an issued 482913 leads to 000000 being entered.
        LoginHelper.enterCode(code.equals("000000") ? "111111" : "000000");
        assertEquals("Неверный код подтверждения", ShadowToast.getTextOfLatestToast());
        // A new code is sent and asked for; the screen stays until it is entered.
        assertNotSame(first, LoginHelper.showing(PreIsFrontLoginSigningDialog.class));
        // peekNextStartedActivity leaves the queue as it is, so the later followNext still finds
        // the main screen.
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());

        LoginHelper.enterCode(bank.lastIssuedCode());
        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
        assertEquals("ivanov", App.core().getStore().getLastUserName());
    }

    /** A wrong code leaves the login of a pending customer able to finish, through the required password change. */
    @Test
    public void pendingCustomerFinishesAfterWrongCodeAndPasswordChange() {
        Activity info = LoginHelper.submit("petrov", "Petrov2024");
        // The same choice of a non-matching code as above.
        LoginHelper.enterCode(bank.lastIssuedCode().equals("000000") ? "111111" : "000000");
        assertEquals("Неверный код подтверждения", ShadowToast.getTextOfLatestToast());
        LoginHelper.enterCode(bank.lastIssuedCode());

        // For this user, the correct code leads to a required password change before the main
        // screen opens.
        ChangePasswordDialog change = LoginHelper.showing(ChangePasswordDialog.class);
        View form = change.getWindow().getDecorView();
        ((PmEditField) form.findViewById(R.id.field_new_password)).setCurrentValue("Petrov2025");
        ((PmEditField) form.findViewById(R.id.field_new_password_confirmation)).setCurrentValue("Petrov2025");
        form.findViewById(R.id.btn_change_password).performClick();

        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
        assertEquals(4001L, (long) App.core().getSession().customers().getCurrent().id);
        // The new password reaches the bank's record for the user.
        assertEquals("Petrov2025", bank.user("petrov").password);
    }

    /** Cancelling the code dialog cancels the login and clears the password. */
    @Test
    public void cancelledCodeCancelsLogin() {
        Activity info = LoginHelper.submit("ivanov", "Qwerty123");
        // Cancelling the dialog, rather than dismissing it, is what cancels the login.
        LoginHelper.showing(PreIsFrontLoginSigningDialog.class).cancel();
        AppRunner.run(500);

        assertEquals("Вход отменён", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((PmEditField) info.findViewById(R.id.field_password)).getCurrentValue());
        assertFalse(App.core().getSession().isActive());
        // No screen is started, so the info screen stays.
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());
    }

    /** The demo login opens the demo customer's main screen without a code; logout returns to the info screen. */
    @Test
    public void demoLoginThenLogout() {
        // The demo login asks for no code.
        Activity main = LoginHelper.demo(AppRunner.start());
        assertTrue(main instanceof MainActivity);
        assertNull(LoginHelper.showing(PreIsFrontLoginSigningDialog.class));
        Session session = App.core().getSession();
        assertTrue(session.isDemoUser());
        assertEquals(3001L, (long) session.customers().getCurrent().id);
        // A demo login is not saved as the last user.
        assertNull(App.core().getStore().getLastUserName());

        Activity info = LoginHelper.logout(main);
        assertTrue(info instanceof InfoActivity);
        // The info screen is started with FLAG_ACTIVITY_CLEAR_TASK, which removes the main screen
        // from the back stack.
        assertTrue((info.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The same Session object goes inactive and drops its current customer.
        assertFalse(session.isActive());
        assertNull(session.customers().getCurrent());
    }

    /** A foreign user logs in with the checkbox; the flag is kept for the next start. */
    @Test
    public void foreignUserLogin() {
        Activity info = AppRunner.start();
        ((CheckBox) info.findViewById(R.id.checkbox_foreign_user)).setChecked(true);
        LoginHelper.submit(info, "smith", "Foreign123");
        LoginHelper.enterCode(bank.lastIssuedCode());
        MainActivity main = (MainActivity) AppRunner.followNext(info);

        assertTrue(App.core().getSession().isForeignUser());
        assertEquals(2001L, (long) App.core().getSession().customers().getCurrent().id);
        // The main screen hides the floating action button for a foreign user.
        assertFalse(main.findViewById(R.id.fab).isShown());
        // The foreign flag is saved for the next start.
        assertTrue(App.core().getStore().isLastUserForeign());
    }

    /** The login screen's links open the configured addresses. */
    @Test
    public void linksOpenConfiguredAddresses() {
        Activity info = AppRunner.start();
        // Each row gives a button's name, used only as the failure message, and the address it
        // must open; it is indexed together with the ids below.
        String[][] links = {
                {"btn_vk", "https://vk.com/fenrivex.example"},
                {"btn_facebook", "https://www.facebook.com/fenrivex.example"},
                {"btn_instagram", "https://www.instagram.com/fenrivex.example"},
                {"btn_unauthorized", "https://quick.bank.example/"},
        };
        int[] ids = {R.id.btn_vk, R.id.btn_facebook, R.id.btn_instagram, R.id.btn_unauthorized};
        for (int i = 0; i < ids.length; i++) {
            info.findViewById(ids[i]).performClick();
            AppRunner.run(100);
            Intent opened = shadowOf(AppRunner.app()).getNextStartedActivity();
            // Each link opens outside the app as an ACTION_VIEW intent carrying the address as its
            // data.
            assertEquals(links[i][0], Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i][1], opened.getDataString());
        }
        // The guide opens inside the app instead: its address travels in the "url" extra, and the
        // intent opens the screen named WebViewActivity.
        info.findViewById(R.id.btn_guide).performClick();
        AppRunner.run(100);
        Intent guide = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("https://bank.example/mp", guide.getStringExtra("url"));
        assertTrue(AppRunner.open(guide).getClass().getSimpleName().equals("WebViewActivity"));
    }
}
