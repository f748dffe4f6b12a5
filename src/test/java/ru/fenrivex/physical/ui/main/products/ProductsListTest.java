/*
 * Logs a fixed user in and drives the products tab through ProductRows. The tests count the rows
 * of each section and expand the "Мои финансы" header. They check that the "loan_cards" key
 * reopens a collapsed section and that the info buttons fire view intents. They also follow the
 * loan card's page to a top-up transfer, whose effect is checked against StandInBank balances.
 * sign is public and static so that other tests can submit any open DocumentActivity form. nextUrl
 * reads the started intents in order, so each check matches the click just before it.
 */
package ru.fenrivex.physical.ui.main.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.cards.CardBlockInfoActivity;
import ru.fenrivex.physical.ui.main.products.loancards.LoanCardPagerActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.model.Account;
import ru.isfront.bank.StandInBank;

/** The products tab of ivanov, its info links and the loan card reached from it. */
@RunWith(RobolectricTestRunner.class)
public class ProductsListTest {

    /**
     * Gives the tests direct access to the bank's accounts so that balances can be compared before
     * and after a payment.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /** A row for each product, the loan card included; "Мои финансы" opens the totals. */
    @Test
    public void everyProductHasItsRowAndTheFinanceHeaderShowsTotals() {
        RecyclerView list = ProductRows.list(LoginHelper.login("ivanov", "Qwerty123"));
        // ProductRows.list returns once any card row shows, so the test waits until all three
        // cards are in the list before counting the other sections.
        assertTrue(AppRunner.until(() -> ProductRows.count(list, Products.ITEM_CARD) == 3));
        assertTrue(ProductRows.count(list, Products.ITEM_ACCOUNT) > 1);
        assertEquals(2, ProductRows.count(list, Products.ITEM_DEPOSIT));
        assertEquals(1, ProductRows.count(list, Products.ITEM_LOAN));
        assertEquals(1, ProductRows.count(list, Products.ITEM_LOAN_CARD));
        assertEquals(1, ProductRows.count(list, Products.HEADER_LOAN_CARDS));

        // The finance section starts collapsed with zero rows, so the row found after the tap
        // proves the header's title expanded it.
        assertEquals(0, ProductRows.count(list, Products.ITEM_MY_FINANCE));
        ProductRows.row(list, Products.HEADER_MY_FINANCE, 0).findViewById(R.id.text_title).performClick();
        AppRunner.run(200);
        View chart = ProductRows.row(list, Products.ITEM_MY_FINANCE, 0);
        String total = ((TextView) chart.findViewById(R.id.text_balance)).getText().toString();
        // The total only has to contain a digit; on failure the message shows the text that was
        // found.
        assertTrue(total, total.matches(".*\\d.*"));
        assertNotNull(AppRunner.withText(chart, "Карты"));
    }

    /** Products list rule: the "loan_cards" key (banners, offers) expands the loan-card section the user collapsed. */
    @Test
    public void loanCardsKeyExpandsTheCollapsedSection() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = ProductRows.list(main);
        // The section is collapsed first and checked to be empty, so the later single loan card
        // row can only come from the key.
        ProductRows.row(list, Products.HEADER_LOAN_CARDS, 0).findViewById(R.id.text_title).performClick();
        AppRunner.run(200);
        assertEquals(0, ProductRows.count(list, Products.ITEM_LOAN_CARD));

        // Calls the activity's banner handler directly with the key, the same path a banner or
        // offer would take.
        main.onBannerClick("loan_cards");
        assertTrue(AppRunner.until(() -> ProductRows.count(list, Products.ITEM_LOAN_CARD) == 1));
    }

    /** The deposit and loan info blocks open the bank's calculator and help pages. */
    @Test
    public void infoBlocksOpenTheBanksPages() {
        RecyclerView list = ProductRows.list(LoginHelper.login("ivanov", "Qwerty123"));
        // The row is fetched again before each tap because scrolling can rebind it; each tap must
        // start exactly one ACTION_VIEW intent for nextUrl to read.
        ProductRows.row(list, Products.ITEM_LOAN_INFO, 0).findViewById(R.id.btn_loan_calc).performClick();
        assertEquals("https://bank-one.example/personal/credits", nextUrl());
        ProductRows.row(list, Products.ITEM_LOAN_INFO, 0).findViewById(R.id.btn_loan_help).performClick();
        assertEquals("https://bank-two.example/docs/kak-pogasit-kredit/", nextUrl());
        ProductRows.row(list, Products.ITEM_DEPOSIT_INFO, 0).findViewById(R.id.btn_deposit_calc).performClick();
        assertEquals("https://bank-one.example/personal/holdings", nextUrl());
    }

    /**
     * The loan card's row opens its page with the contract; "Заблокировать" opens the
     * block instructions; "Пополнить" opens a transfer to the card's account, which moves money.
     */
    @Test
    public void loanCardPageBlocksAndTopsUpTheCard() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // open taps the row and returns the activity that the tap started.
        Activity pager = ProductRows.open(main, Products.ITEM_LOAN_CARD, 0);
        assertTrue(pager instanceof LoanCardPagerActivity);
        View page = ProductRows.page(pager);
        assertNotNull(AppRunner.withText(page, "КК-2022/1190"));

        ProductRows.action(page, "Заблокировать");
        assertTrue(AppRunner.followNext(pager) instanceof CardBlockInfoActivity);

        ProductRows.action(page, "Пополнить");
        // The top-up opens as a DocumentActivity whose payee picker is filled asynchronously,
        // hence the wait before reading it.
        DocumentActivity form = (DocumentActivity) AppRunner.followNext(pager);
        TemplateModel model = Screens.templateModel(form);
        AssetPicker payee = (AssetPicker) model.getViewByFieldName("payee.account");
        assertTrue(AppRunner.until(() -> payee.getSelectedAsset() != null));
        assertEquals("45507810200001230006", payee.getSelectedAsset().accountNumber());

        AssetPicker payer = (AssetPicker) model.getViewByFieldName("payer.account");
        // Selects the payer by account number; if no asset matches, the picker keeps its default.
        for (int i = 0; i < payer.getAssets().size(); i++) {
            if ("40817810500001234567".equals(payer.getAssets().get(i).accountNumber())) payer.setSelectedAsset(i);
        }
        model.getViewByFieldName("amount").setValue("1000");
        AppRunner.run(500);
        // After the payer and amount are set and the app runs, the payee must still be the loan
        // card's account, so filling the form did not reset it.
        assertEquals("45507810200001230006", payee.getSelectedAsset().accountNumber());
        Account from = bank.account("40817810500001234567");
        Account to = bank.account("45507810200001230006");
        // The balances are read before signing; the later assertions read the same Account
        // objects, so they expect the bank to update them in place.
        double fromBefore = from.balance;
        double toBefore = to.balance;
        sign(form);
        // The tolerance of 0.001 covers double arithmetic on balances, for example 1000 less with
        // no rounding slack needed beyond that.
        assertEquals(fromBefore - 1000, from.balance, 0.001);
        assertEquals(toBefore + 1000, to.balance, 0.001);
    }

    /** Creates the document of the open form and signs it with the one-time code the bank sent. */
    public static void sign(DocumentActivity form) {
        StandInBank bank = StandInBank.of(AppRunner.app());
        // The stepper goes from step 0 (the form) to step 1 (signing) after creation, and to step
        // 2 once payment is confirmed.
        form.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 1));
        Fragment sign = form.getSupportFragmentManager().findFragmentById(R.id.container);
        PmEditField code = sign.getView().findViewById(R.id.field_code);
        // Some documents show no code field; then the pay button is pressed without a code.
        if (code != null) code.setCurrentValue(bank.lastIssuedCode());
        sign.getView().findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 2));
    }

    private static String nextUrl() {
        // Takes the next started intent from Robolectric's queue, so calls consume intents in the
        // order they were started.
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
