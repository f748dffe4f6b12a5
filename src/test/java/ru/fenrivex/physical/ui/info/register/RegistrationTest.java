package ru.fenrivex.physical.ui.info.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningDialog;
import ru.fenrivex.physical.ui.info.recovery.PasswordRecoveryTest;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** Registration from the login tab, by card or by account, confirmed with the code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /** Registration by card; the chosen login reaches the bank and the success message, and logs in. */
    @Test
    public void registrationByCardCreatesTheChosenLogin() {
        Activity form = open(R.id.btn_auto_registration);
        // The card form does not show the account field.
        assertFalse(form.findViewById(R.id.field_account).isShown());
        fill(form, R.id.field_card, "2200 7900 5555 1111", "mariya2025", "Кубань", true);

        RegistrationSigningDialog signing = LoginHelper.showing(RegistrationSigningDialog.class);
        PmEditField code = signing.findViewById(R.id.field_code);
        // The code typed is the one the bank last issued, so the confirmation should succeed.
        code.setCurrentValue(bank.lastIssuedCode());
        signing.findViewById(R.id.btn_proceed).performClick();
        // After the code is accepted, the success dialog must appear and the signing dialog must
        // close.
        assertTrue(AppRunner.until(() -> PasswordRecoveryTest.alert() != null));
        assertFalse(signing.isShowing());

        assertTrue(PasswordRecoveryTest.message().contains("Ваш логин: mariya2025."));
        // The bank now holds a user under the chosen login; its current field is expected to be
        // 1002.
        assertEquals(1002L, (long) bank.user("mariya2025").current);
        // Confirming the success dialog must close the registration form.
        PasswordRecoveryTest.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(300);
        assertTrue(form.isFinishing());

        assertTrue(LoginHelper.login("mariya2025", bank.lastSentPassword()) instanceof MainActivity);
    }

    /** Registration by account; the agreement must be ticked, and a wrong answer is refused with the bank's message. */
    @Test
    public void registrationByAccountNeedsAgreementAndTheRightAnswer() {
        Activity form = open(R.id.btn_foreign_user);
        assertFalse(form.findViewById(R.id.field_card).isShown());
        // Agreement left unticked: the message must be the app's agreement error string.
        fill(form, R.id.field_account, "40817810400002345671", "mariya2025", "Кубань", false);
        assertEquals(AppRunner.app().getString(R.string.auto_registration_agreement_error), PasswordRecoveryTest.message());
        // The dialog is dismissed so the next fill waits for a fresh one.
        PasswordRecoveryTest.alert().dismiss();

        // Same data with the agreement ticked, but with an answer the bank does not match.
        fill(form, R.id.field_account, "40817810400002345671", "mariya2025", "Дон", true);
        assertEquals("Клиент с такими данными не найден", PasswordRecoveryTest.message());
        assertNull(LoginHelper.showing(RegistrationSigningDialog.class));
        // No user exists under the login after the refusal.
        assertNull(bank.user("mariya2025"));
    }

    /** Opens the registration landing from the login tab and taps the button. */
    private static Activity open(int button) {
        Activity info = AppRunner.start();
        info.findViewById(R.id.btn_registration).performClick();
        Activity landing = AppRunner.followNext(info);
        assertTrue(landing instanceof RegistrationLandingActivity);
        landing.findViewById(button).performClick();
        // Both landing buttons lead to AutoRegistrationActivity; the forms differ in which number
        // field is shown.
        Activity form = AppRunner.followNext(landing);
        assertTrue(form instanceof AutoRegistrationActivity);
        return form;
    }

    /**
     * number is the id of the card or account field to fill; the question is always the same fixed
     * text.
     */
    private static void fill(Activity form, int number, String value, String login, String answer, boolean agree) {
        ((PmEditField) form.findViewById(number)).setCurrentValue(value);
        ((PmEditField) form.findViewById(R.id.field_desired_login)).setCurrentValue(login);
        ((PmEditField) form.findViewById(R.id.field_question)).setCurrentValue("Кодовое слово");
        ((PmEditField) form.findViewById(R.id.field_answer)).setCurrentValue(answer);
        ((CheckBox) form.findViewById(R.id.agreement_checkbox)).setChecked(agree);
        form.findViewById(R.id.btn_register).performClick();
        AppRunner.run(300);
        // Waits until either a message dialog or the signing dialog shows; the callers check which
        // one appeared.
        AppRunner.until(() -> PasswordRecoveryTest.alert() != null || LoginHelper.showing(RegistrationSigningDialog.class) != null);
    }
}
