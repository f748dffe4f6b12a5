/*
 * Runs SBP transfers by phone number in SbpActivity. The first test types a number key by key into
 * the phone widget and moves on to the amount step. It then creates the payment, signs it with the
 * code StandInBank last issued, and checks that the payer's balance fell by the amount. The second
 * test types a short number and checks three things: the field's error, the amount field staying
 * hidden, and an unchanged count of SBP operations at the bank. dialogWith finds a shown alert by
 * its text and is shared with SbpBankSettingsTest.
 */
package ru.fenrivex.physical.ui.sbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.views.TCountryPhoneEdit;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** An SBP transfer by phone, the phone typed as a user types it, signed with the code, takes the amount from the payer. */
@RunWith(RobolectricTestRunner.class)
public class SbpTransferTest {

    @Test
    public void transferByTypedPhone() {
        // The bank is taken first so that the payer's balance can be read before the transfer.
        StandInBank bank = StandInBank.of(AppRunner.app());
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        SbpActivity sbp = (SbpActivity) AppRunner.open(SbpActivity.getStartIntent(main, new SbpTransferSpec().createDocument(null)));
        View root = sbp.getWindow().getDecorView();
        // The phone widget appears asynchronously; its model then gives access to the other fields
        // by field name.
        assertTrue(AppRunner.until(() -> AppRunner.find(root, TCountryPhoneEdit.class) != null));
        TCountryPhoneEdit phone = AppRunner.find(root, TCountryPhoneEdit.class);
        TemplateModel model = phone.getModel();
        AssetPicker payer = (AssetPicker) model.getViewByFieldName("payer.account");
        // Selecting the first asset fixes the payer account whose balance is compared at the end.
        payer.setSelectedAsset(0);
        String from = payer.getSelectedAsset().accountNumber();
        double before = bank.account(from).balance;
        EditText edit = phone.findViewById(R.id.edit_text);
        // Appending one character at a time lets the widget's text handling see each keystroke, as
        // with a user typing, rather than a single replacement of the text.
        for (char ch : "+7 (918) 000-00-03".toCharArray()) edit.getText().append(ch);
        AppRunner.withText(root, "Продолжить").performClick();
        // The amount field becomes visible only after "Продолжить" has accepted the phone number.
        assertTrue(AppRunner.until(() -> ((View) model.getViewByFieldName("amount")).getVisibility() == View.VISIBLE));
        model.getViewByFieldName("amount").setValue("150");
        model.getViewByFieldName("purpose").setValue("За обед");
        // The pause lets the amount and purpose changes settle before the payment is created.
        AppRunner.run(500);
        sbp.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> sbp.findViewById(R.id.btn_pay) != null && sbp.findViewById(R.id.btn_pay).isShown()));
        ((PmEditField) sbp.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sbp.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> dialogWith("Перевод выполнен") != null));
        dialogWith("Перевод выполнен").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the success alert is accepted, the stepper must reach step 2.
        assertTrue(AppRunner.until(() -> sbp.stepper.getCurrentStep() == 2));
        // For example, a balance of 1000 must become 850; the 0.001 delta absorbs double rounding.
        assertEquals(before - 150, bank.account(from).balance, 0.001);
    }

    /** A short phone is refused on its field with the form's message; no payee lookup starts. */
    @Test
    public void shortPhoneIsRefusedOnItsField() {
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        SbpActivity sbp = (SbpActivity) AppRunner.open(SbpActivity.getStartIntent(main, new SbpTransferSpec().createDocument(null)));
        View root = sbp.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.find(root, TCountryPhoneEdit.class) != null));
        TCountryPhoneEdit phone = AppRunner.find(root, TCountryPhoneEdit.class);
        ((AssetPicker) phone.getModel().getViewByFieldName("payer.account")).setSelectedAsset(0);
        // The count is kept beforehand, so any payee lookup started by the short number would show
        // up as an extra operation.
        int operations = StandInBank.of(AppRunner.app()).sbpOperations.size();
        EditText edit = phone.findViewById(R.id.edit_text);
        // Six digits, far shorter than the full number typed in the other test.
        for (char ch : "918000".toCharArray()) edit.getText().append(ch);
        AppRunner.withText(root, "Продолжить").performClick();
        // A fixed wait is used instead of until, because the checks that follow assert that
        // nothing happened.
        AppRunner.run(1000);
        assertEquals("Неверный номер телефона", ((TextView) phone.findViewById(R.id.error)).getText().toString());
        assertEquals(View.GONE, ((View) phone.getModel().getViewByFieldName("amount")).getVisibility());
        assertEquals(operations, StandInBank.of(AppRunner.app()).sbpOperations.size());
    }

    /** The shown alert that holds the text, or null. */
    public static AlertDialog dialogWith(String text) {
        // Scans every dialog Robolectric recorded as shown and skips any that are not AlertDialogs
        // or are no longer showing. The first one whose window contains the text is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && AppRunner.withText(dialog.getWindow().getDecorView(), text) != null) return (AlertDialog) dialog;
        }
        return null;
    }
}
