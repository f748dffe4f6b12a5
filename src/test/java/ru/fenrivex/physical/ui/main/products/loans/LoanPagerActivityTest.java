/*
 * One Robolectric test that opens the first loan from the products list through ProductRows,
 * checks its contract and account texts, and repays it. The "Погасить" action opens a document
 * form whose contract field must match the loan. The first of the offered RUB sources pays 5000,
 * and the form is signed with ProductsListTest.sign. The loan account must rise by exactly 5000,
 * while the payer may lose 5000 or more.
 */
package ru.fenrivex.physical.ui.main.products.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.ProductRows;
import ru.fenrivex.physical.ui.main.products.ProductsListTest;
import ru.isfront.api.model.Account;
import ru.isfront.bank.StandInBank;

/** A loan opened from the products list and repaid through the bank's loan template. */
@RunWith(RobolectricTestRunner.class)
public class LoanPagerActivityTest {

    /**
     * Bank object of the running app, used to read the payer's and the loan's balances around
     * signing.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * Checks the loan page texts, the payer sources the repayment form offers, and the balances
     * after signing 5000.
     */
    @Test
    public void loanPageShowsTheContractAndRepaymentMovesMoneyToTheLoan() {
        // Opens the row at index 0 among the products list's loan rows and returns the pager it
        // starts.
        Activity pager = ProductRows.open(LoginHelper.login("ivanov", "Qwerty123"), ProductRows.LOAN, 0);
        assertTrue(pager instanceof LoanPagerActivity);
        View page = ProductRows.page(pager);
        assertNotNull(AppRunner.withText(page, "КД-2023/0457"));
        assertNotNull(AppRunner.withText(page, "45507810100001230005"));

        ProductRows.action(page, "Погасить");
        // The repayment form is the activity the pager starts after the action is tapped.
        DocumentActivity form = (DocumentActivity) AppRunner.followNext(pager);
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.layout_content) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), ru.fenrivex.physical.templates.TemplateView.class) != null));
        TemplateModel model = Screens.templateModel(form);
        // The contract field is filled in from the loan, matching the number shown on its page.
        assertEquals("КД-2023/0457", model.getViewByFieldName("contract").getValue());
        AssetPicker payer = (AssetPicker) model.getViewByFieldName("payer.account");
        // The other-bank card has no account here: only the bank's own RUB sources are offered.
        assertTrue(payer.getAssets().size() > 1);
        for (int i = 0; i < payer.getAssets().size(); i++) assertNotEquals("1001-3", payer.getAssets().get(i).id());
        // Index 0 is taken as the payer, and its account number is read back after selection.
        payer.setSelectedAsset(0);
        model.getViewByFieldName("amount").setValue("5000");
        // Running 500 ms lets the form react to the amount before signing.
        AppRunner.run(500);

        // Accounts are fetched after the payer is chosen and before signing, so each balance
        // difference comes from this document.
        Account from = bank.account(payer.getSelectedAsset().accountNumber());
        Account loan = bank.account("45507810100001230005");
        double fromBefore = from.balance;
        double loanBefore = loan.balance;
        ProductsListTest.sign(form);
        assertEquals(loanBefore + 5000, loan.balance, 0.001);
        // The payer must lose at least 5000; a loss above 5000 also passes, while the loan must
        // gain exactly 5000.
        assertTrue(from.balance <= fromBefore - 5000);
    }
}
