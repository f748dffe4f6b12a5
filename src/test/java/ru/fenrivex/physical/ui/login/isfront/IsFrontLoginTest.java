package ru.fenrivex.physical.ui.login.isfront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** A3 with A4: login with login and password and the SMS code, and the bank's refusals. */
@RunWith(RobolectricTestRunner.class)
public class IsFrontLoginTest {

    private final StandInBank bank = StandInBank.of(AppRunner.app());

    @Test
    public void passwordAndSmsCodeOpenTheMainScreen() {
        Activity info = LoginHelper.submit("ivanov", "Qwerty123");
        assertNotNull(LoginHelper.showing(PreIsFrontLoginSigningDialog.class));

        LoginHelper.enterCode(bank.lastIssuedCode());

        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
        Session session = App.core().getSession();
        assertTrue(session.isActive());
        assertEquals(2, session.customers().get().size());
        assertEquals(1001L, (long) session.customers().getCurrent().id);
        assertEquals("ivanov", App.core().getStore().getLastUserName());
    }

    @Test
    public void wrongPasswordAndWrongCodeAreRefused() {
        Activity info = LoginHelper.submit("ivanov", "Wrong123");
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((PmEditField) info.findViewById(R.id.field_password)).getCurrentValue());
        assertNull(LoginHelper.showing(PreIsFrontLoginSigningDialog.class));

        ((PmEditField) info.findViewById(R.id.field_password)).setCurrentValue("Qwerty123");
        info.findViewById(R.id.btn_login).performClick();
        AppRunner.run(1000);
        PreIsFrontLoginSigningDialog first = LoginHelper.showing(PreIsFrontLoginSigningDialog.class);
        String code = bank.lastIssuedCode();
        LoginHelper.enterCode(code.equals("000000") ? "111111" : "000000");
        assertEquals("Неверный код подтверждения", ShadowToast.getTextOfLatestToast());
        // A new code is sent and asked for; the screen stays until it is entered.
        assertNotSame(first, LoginHelper.showing(PreIsFrontLoginSigningDialog.class));
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());

        LoginHelper.enterCode(bank.lastIssuedCode());
        assertTrue(AppRunner.followNext(info) instanceof MainActivity);
        assertEquals("ivanov", App.core().getStore().getLastUserName());
    }
}
