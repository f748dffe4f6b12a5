/*
 * Drives the loan petition flow from start to finish. The status button on the first loan row
 * opens the petition list, the list's menu opens a new petition form, and the form's TemplateModel
 * is filled field by field before signing. After signing, the test reads the bank store directly
 * to check the petition's type and the raw values behind the shown labels. It then reopens the
 * status list to count the new entry. A second test checks that the form clamps the amount to the
 * chosen term's range.
 */
package ru.fenrivex.physical.ui.main.products.loans.petitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.ProductRows;
import ru.fenrivex.physical.ui.main.products.ProductsListTest;
import ru.isfront.bank.Store;
import ru.isfront.bank.StandInBank;

/**
 * The loans' "Статус заявки" lists the customer's loan petitions; a new one, with the
 * bank's purposes and insurance to choose from, is signed and joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanPetitionsActivityTest {

    @Test
    public void newLoanPetitionIsSignedAndJoinsTheStatusList() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity petitions = openStatus(main);
        // The customer starts with one seeded petition in the list.
        assertEquals(1, shown(petitions));

        DocumentActivity form = openForm(petitions);
        TemplateModel model = consumerLoan(form);
        // Fields are set to the raw codes ("car", "life", "1"). Their display labels are checked
        // only after the form has had time to resolve them.
        model.getViewByFieldName("srok").setValue("12");
        model.getViewByFieldName("aim").setValue("car");
        model.getViewByFieldName("provide").setValue("life");
        model.getViewByFieldName("way").setValue("1");
        model.getViewByFieldName("nomer_mob").setValue("9180000001");
        model.getViewByFieldName("mail").setValue("ivanov@mail.example");
        model.getViewByFieldName("sum").setValue("250000");
        model.getViewByFieldName("accept").setValue("true");
        // Lets the form settle before the pretty values are read, since those come from the bank's
        // purpose and insurance lists.
        AppRunner.run(500);
        assertEquals("Покупка автомобиля", model.getViewByFieldName("aim").getPrettyValue());
        assertEquals("Страхование жизни", model.getViewByFieldName("provide").getPrettyValue());

        ProductsListTest.sign(form);
        Store.Petition signed = last(StandInBank.of(AppRunner.app()).client(1001));
        assertEquals("LOAN_ISSUE_FL", signed.type);
        assertEquals("car", signed.fields.get("aim"));
        assertEquals("life", signed.fields.get("provide"));
        // The amount is stored with two decimals, so "250000" as entered becomes "250000.00".
        assertEquals("250000.00", signed.fields.get("sum"));

        // The list is reopened from the main screen instead of reusing the old one, so the count
        // comes from a fresh load: the seeded petition plus the signed one.
        assertEquals(2, shown(openStatus(main)));
    }

    /** A new petition's amount rule: an amount below the chosen term's minimum is raised to it, one above the maximum lowered. */
    @Test
    public void amountIsKeptWithinTheTermsRange() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity petitions = openStatus(main);
        DocumentActivity form = openForm(petitions);
        TemplateModel model = consumerLoan(form);
        // The range depends on the term, so the term is set first. For 60 months the bounds are
        // 100000.00 and 3000000.00.
        model.getViewByFieldName("srok").setValue("60");
        model.getViewByFieldName("sum").setValue("1000");
        // 1000 is below the minimum, so it is raised to the minimum as soon as setValue runs, and
        // shown with two decimals.
        assertEquals("100000.00", model.getViewByFieldName("sum").getValue());
        model.getViewByFieldName("sum").setValue("5000000");
        assertEquals("3000000.00", model.getViewByFieldName("sum").getValue());
    }

    /** Taps the list's "new petition" item; returns the petition form once it shows its fields. */
    private static DocumentActivity openForm(Activity petitions) {
        // Selects the options menu item with id 1 on the petition list screen.
        shadowOf(petitions).clickMenuItem(1);
        DocumentActivity form = (DocumentActivity) AppRunner.followNext(petitions);
        // The form counts as ready only once a TemplateView appears inside its content layout.
        assertTrue(AppRunner.until(() -> AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        return form;
    }

    /** Chooses the consumer loan in the form; returns its model. */
    private static TemplateModel consumerLoan(DocumentActivity form) {
        TemplateModel model = Screens.templateModel(form);
        // The loan kind is chosen before anything else, and the short run that follows gives the
        // form time to respond before other fields are filled.
        model.getViewByFieldName("credit").setValue("ls-consumer");
        AppRunner.run(200);
        return model;
    }

    private static Activity openStatus(MainActivity main) {
        RecyclerView list = ProductRows.list(main);
        // Uses the status button of the first loan-info row.
        ProductRows.row(list, ProductRows.LOAN_INFO, 0).findViewById(R.id.btn_loan_status).performClick();
        Activity petitions = AppRunner.followNext(main);
        assertTrue(petitions instanceof LoanPetitionsActivity);
        return petitions;
    }

    private static int shown(Activity petitions) {
        RecyclerView rows = petitions.findViewById(R.id.list);
        // The result of the wait is not asserted. If no row appears in time, zero is returned and
        // the caller's equality check fails instead.
        AppRunner.until(() -> rows.getAdapter().getItemCount() > 0);
        return rows.getAdapter().getItemCount();
    }

    /** The loan petition the bank got last (the seeded one has no insurance). */
    private static Store.Petition last(Store.Client client) {
        Store.Petition found = null;
        for (Store.Petition p : client.petitions) {
            // Skips the petition with id "60002". Among the remaining loan-issue petitions the
            // last one in the client's list wins, and null is returned if there are none.
            if (!"60002".equals(p.id) && "LOAN_ISSUE_FL".equals(p.type)) found = p;
        }
        return found;
    }
}
