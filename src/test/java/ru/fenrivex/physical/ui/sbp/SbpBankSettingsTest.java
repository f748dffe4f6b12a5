/*
 * Drives the SBP bank-settings form in SbpActivity against StandInBank, the bank object bound to
 * the app. One test makes the app's bank the default for SBP transfers and then removes it. Each
 * step is confirmed by entering the code the bank last issued and accepting the result alert, and
 * after each step exactly one visible settings form must remain. The other test opens the SBPay
 * accounts screen and reads the account lines from its view tree. Every check on the screen goes
 * through AppRunner.until, and its boolean result is asserted.
 */
package ru.fenrivex.physical.ui.sbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.SbpBankSettingsSpec;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** The bank made the default one for SBP transfers and then no longer, each confirmed with the code; one form stays on screen; SBPay lists the SBP accounts. */
@RunWith(RobolectricTestRunner.class)
public class SbpBankSettingsTest {

    @Test
    public void setAndDeleteDefaultBank() {
        // The bank is taken before the screen opens so that confirm can read the code it issues
        // for each step.
        StandInBank bank = StandInBank.of(AppRunner.app());
        SbpActivity sbp = (SbpActivity) AppRunner.open(SbpActivity.getStartIntent(LoginHelper.login("ivanov", "Qwerty123"),
                new SbpBankSettingsSpec().createDocument(null)));
        // The buttons live inside the settings fragments, so shown looks for them only in visible
        // forms.
        assertTrue(AppRunner.until(() -> shown(sbp, R.id.btn_set_default_bank)));
        sbp.findViewById(R.id.btn_set_default_bank).performClick();
        confirm(sbp, bank, "Наш банк установлен банком по умолчанию для переводов через СБП.");
        assertTrue(AppRunner.until(() -> shown(sbp, R.id.btn_delete_default_bank)));
        // Counting the visible forms catches a second settings form left stacked on the first
        // after the step.
        assertEquals(1, forms(sbp).size());
        // Once the bank is set, no visible form may still show the set button.
        assertTrue(!shown(sbp, R.id.btn_set_default_bank));

        // The button is looked up inside the single form's own view, so the tap reaches the form
        // on screen.
        forms(sbp).get(0).getView().findViewById(R.id.btn_delete_default_bank).performClick();
        confirm(sbp, bank, "Банк по умолчанию для переводов через СБП отключён.");
        assertTrue(AppRunner.until(() -> shown(sbp, R.id.btn_set_default_bank)));
        assertEquals(1, forms(sbp).size());
    }

    @Test
    public void sbpayAccountsListTheSbpAccounts() {
        SbpActivity sbp = (SbpActivity) AppRunner.open(SbpActivity.getStartIntent(LoginHelper.login("ivanov", "Qwerty123"),
                new SbpBankSettingsSpec().createDocument(null)));
        assertTrue(AppRunner.until(() -> shown(sbp, R.id.btn_sbpay_accounts)));
        forms(sbp).get(0).getView().findViewById(R.id.btn_sbpay_accounts).performClick();
        AppRunner.awaitStart();
        // The accounts list opens as a second SbpActivity, taken from the queue of activities
        // started through the shadow application.
        SbpActivity accounts = (SbpActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        View screen = accounts.getWindow().getDecorView();
        // the customer's rouble current and card accounts, which take part in SBP
        assertTrue(AppRunner.until(() -> accountLines(screen).size() == 2));
        assertTrue(accountLines(screen).get(0).contains("Текущий счёт") && accountLines(screen).get(0).contains("40817 810 5 0000 1234567"));
        assertTrue(accountLines(screen).get(1).contains("Карточный счёт") && accountLines(screen).get(1).contains("40817 810 9 0000 1230001"));
    }

    /**
     * Walks the view tree depth first, with a parent checked before its children, and collects the
     * text of each shown TextView containing "40817". For example, a decor view holding two such
     * shown labels yields two strings in layout order. Hidden labels are skipped and are not
     * counted.
     */
    private static List<String> accountLines(View view) {
        List<String> lines = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains("40817")) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lines.addAll(accountLines(((ViewGroup) view).getChildAt(i)));
        }
        return lines;
    }

    private static void confirm(SbpActivity sbp, StandInBank bank, String done) {
        // The code step is ready only once btn_pay exists and is shown; the code the bank last
        // issued is then put into field_code before the tap.
        assertTrue(AppRunner.until(() -> sbp.findViewById(R.id.btn_pay) != null && sbp.findViewById(R.id.btn_pay).isShown()));
        ((PmEditField) sbp.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sbp.findViewById(R.id.btn_pay).performClick();
        // dialogWith returns null until an alert showing the expected text appears, so the wait
        // ends on the success message itself.
        assertTrue(AppRunner.until(() -> SbpTransferTest.dialogWith(done) != null));
        SbpTransferTest.dialogWith(done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The settings forms on screen. */
    private static List<Fragment> forms(SbpActivity sbp) {
        // Only visible SbpBankSettingsFragment instances count; hidden forms still held by the
        // fragment manager are left out.
        List<Fragment> forms = new ArrayList<>();
        for (Fragment f : sbp.getSupportFragmentManager().getFragments()) {
            if (f instanceof SbpBankSettingsFragment && f.isVisible()) forms.add(f);
        }
        return forms;
    }

    /**
     * True as soon as any visible form shows the button; false when no form is visible at all.
     */
    private static boolean shown(SbpActivity sbp, int button) {
        for (Fragment f : forms(sbp)) {
            View b = f.getView().findViewById(button);
            if (b != null && b.isShown()) return true;
        }
        return false;
    }
}
