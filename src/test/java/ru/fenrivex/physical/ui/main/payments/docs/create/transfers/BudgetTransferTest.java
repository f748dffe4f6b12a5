/*
 * Robolectric test that opens the tax payment from the payments tab, chooses the payer account and
 * fills every budget field by its field name through the form's TemplateModel. It then creates and
 * signs the payment with the PaymentScreens helpers and checks the payer's balance. The balance is
 * read just before signing, so only this payment's amount is counted.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import static org.junit.Assert.assertEquals;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;

/** A tax payment from the payments tab, with its budget details, signed and paid. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTransferTest {

    /**
     * Payer account, used both to choose the source in the form and to read its balance.
     */
    private static final String CURRENT = "40817810500001234567";

    @Test
    public void taxPaymentIsPaid() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        clickRow(tab(main, PaymentListFragment.class).getView().findViewById(R.id.list), "Платёж в бюджет");
        DocumentActivity doc = document(main);
        choose(doc, "payer.account", CURRENT);
        TemplateModel form = model(doc);
        form.getViewByFieldName("payee.account").setValue("03100643000000011800");
        form.getViewByFieldName("payee.name").setValue("УФК по Краснодарскому краю (ИФНС России № 1)");
        form.getViewByFieldName("payee.inn").setValue("2309000010");
        form.getViewByFieldName("payee.kpp").setValue("230901001");
        form.getViewByFieldName("payee.account.bank.bic").setValue("044525225");
        form.getViewByFieldName("purpose").setValue("Налог на имущество физических лиц");
        form.getViewByFieldName("tax.status").setValue("13");
        form.getViewByFieldName("tax.kbk").setValue("18210601020041000110");
        form.getViewByFieldName("tax.okato").setValue("03701000");
        form.getViewByFieldName("tax.reason_code").setValue("ТП");
        form.getViewByFieldName("tax.period").setValue("ГД.00.2025");
        form.getViewByFieldName("tax.document_number").setValue("0");
        form.getViewByFieldName("tax.document_date").setValue("0");
        form.getViewByFieldName("amount").setValue("1500");
        double before = balance(CURRENT);
        createAndSign(doc);
        // The balance must drop by exactly the amount: a reading of B before signing must become B
        // - 1500, within 0.001 because doubles are compared.
        assertEquals(before - 1500, balance(CURRENT), 0.001);
    }
}
