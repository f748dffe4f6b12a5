/*
 * Takes a transfer by requisites through signing against the app's bank model. fill opens and
 * fills a fresh form each time. The first form's amount is above the balance and must stay on step
 * 0 with an error under the amount. The second form uses 100. The balance is read before paying
 * and read again from the same Account object once the stepper reaches step 2. The final check
 * therefore relies on that object reflecting the debit.
 */
package ru.fenrivex.physical.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.model.Account;
import ru.isfront.bank.StandInBank;

/**
 * A transfer through signing: one by requisites signed with the one-time code takes its amount and
 * the bank's fee from the payer's account; one above the balance is refused before signing.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSigningTest {

    /**
     * Built from the app instance, so it serves the accounts, fees and one-time codes the screens
     * themselves use.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    @Test
    public void signedTransferTakesAmountAndFeeAndOverdraftIsRefused() {
        DocumentActivity overdraft = fill(Screens.loginAsIvanov(), "1000000");
        overdraft.findViewById(R.id.btn_create_payment).performClick();
        TextView amountError = ((View) Screens.templateModel(overdraft).getViewByFieldName("amount")).findViewById(R.id.text_error);
        // The balance check runs asynchronously. until polls for the error text instead of waiting
        // a fixed time.
        assertTrue(AppRunner.until(() -> amountError.getText().toString().startsWith("Недостаточно средств")));
        assertEquals(0, overdraft.stepper.getCurrentStep());

        // The overdraft screen is reused as the activity that launches the next form.
        DocumentActivity form = fill(overdraft, "100");
        Account payer = bank.account(payerAccount(form));
        double before = payer.balance;
        // The fee is asked of the bank for the same kind, amount and currency, so the expected
        // debit is 100 plus fee. For example, a fee of 30 on 5000 leaves 4870.
        double fee = bank.fee("external", 100, "RUB");
        form.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 1));
        Fragment sign = form.getSupportFragmentManager().findFragmentById(R.id.container);
        ((PmEditField) sign.getView().findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        // lastIssuedCode is read only once the signing screen is up, so it is the latest code at
        // that moment.
        sign.getView().findViewById(R.id.btn_pay).performClick();

        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 2));
        // Step 2 follows an accepted signature. Balances are doubles, so the debit is compared
        // within 0.001.
        assertEquals(before - 100 - fee, payer.balance, 0.001);
    }

    /** Opens a transfer by requisites to a person's account in another bank and fills it. */
    private static DocumentActivity fill(Activity from, String amount) {
        DocumentActivity form = (DocumentActivity) AppRunner.open(DocumentActivity.fromDocument(from,
                new ExternalTransferSpec().createDocument(null)));
        AppRunner.run(2000);
        TemplateModel model = Screens.templateModel(form);
        ((AssetPicker) model.getViewByFieldName("payer.account")).setSelectedAsset(0);
        // The line above sets the payer to the picker's first asset. This payee account is a
        // person's, for which the form hides the INN field, so no INN is entered.
        model.getViewByFieldName("payee.account").setValue("40817810900000000001");
        model.getViewByFieldName("payee.name").setValue("Петров Пётр Петрович");
        model.getViewByFieldName("payee.account.bank.bic").setValue("044525225");
        model.getViewByFieldName("purpose").setValue("Возврат долга");
        model.getViewByFieldName("amount").setValue(amount);
        // Lets the form's asynchronous reactions to the entered values finish before the caller
        // presses create.
        AppRunner.run(1500);
        return form;
    }

    private static String payerAccount(DocumentActivity form) {
        AssetPicker payer = (AssetPicker) Screens.templateModel(form).getViewByFieldName("payer.account");
        // Follows whichever asset is selected instead of assuming index 0, and returns its account
        // number for the bank lookup.
        return payer.getAssets().get(payer.getSelectedAssetIndex()).accountNumber();
    }
}
