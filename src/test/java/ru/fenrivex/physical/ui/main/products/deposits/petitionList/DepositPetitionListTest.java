/*
 * Robolectric tests of the deposit petitions list, opened by calling the products fragment's
 * handler. The first test uses the user's single processed opening petition: its view shows the
 * payer and interest method, and its next button leads to DepositSettingsActivity. The second
 * advances a closing form to the signing step without signing and then opens the list. The new
 * "Создан" petition sits above the earlier one, and its view reopens a DocumentActivity already at
 * the signing step, where signing pays the deposit out. Deposit opening, action taps and asset
 * selection go through DepositPagerActivityTest's helpers.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivityTest;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.model.Deposit;
import ru.isfront.bank.StandInBank;

/** The deposit petitions list from the products list, and its petitions. */
@RunWith(RobolectricTestRunner.class)
public class DepositPetitionListTest {

    /**
     * Bank object of the running app, used for the code and the balances around signing.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * The processed opening petition shows its payer and the kind's interest method; as it
     * is no longer editable, its button starts a new opening.
     */
    @Test
    public void openingPetitionShowsItsPayerAndStartsANewOpening() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = openList(main);
        // Before any closing, the user has exactly one petition, the processed opening.
        assertTrue(AppRunner.until(() -> list.getChildCount() == 1));
        assertNotNull(AppRunner.withText(list.getChildAt(0), "Обработано"));
        list.getChildAt(0).performClick();
        // The list's context is the hosting activity, whose next started activity is the
        // petition's view.
        Activity view = AppRunner.followNext((Activity) list.getContext());
        PmEditField payer = view.findViewById(R.id.payer_account);
        // The fields are shown only after the petition loads, so visibility is the wait condition.
        assertTrue(AppRunner.until(() -> payer.getVisibility() == View.VISIBLE));
        assertEquals("40817810500001234567", payer.getCurrentValue());
        assertEquals("Ежемесячно", ((PmEditField) view.findViewById(R.id.percent_method)).getCurrentValue());
        // For a processed petition the next button starts a new opening instead of editing this
        // one.
        view.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRunner.followNext(view) instanceof DepositSettingsActivity);
    }

    /**
     * A closing petition left before signing shows in the list as created; its view
     * names the deposit and the account, and signing it from there pays the deposit out.
     */
    @Test
    public void createdClosingPetitionIsSignedFromItsView() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        View page = DepositPagerActivityTest.openFirstDeposit(main);
        Deposit deposit = App.core().getSession().deposits().get().get(0);
        DepositPagerActivityTest.tap(page, "Закрыть вклад");
        AppRunner.awaitStart();
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(AppRunner.until(() -> AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        String target = "40817810500001234567";
        DepositPagerActivityTest.select((AssetPicker) Screens.templateModel(form).getViewByFieldName("account1"), target);
        // Proceeding creates the closing petition on the bank side and moves to the signing step,
        // where the test stops without signing.
        form.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 1));

        // The list is opened from main while the unsigned form is still open.
        RecyclerView list = openList(main);
        assertTrue(AppRunner.until(() -> list.getChildCount() == 2));
        // The newest petition comes first, and its status shows it was created but not signed.
        assertNotNull(AppRunner.withText(list.getChildAt(0), "Заявление на закрытие вклада"));
        assertNotNull(AppRunner.withText(list.getChildAt(0), "Создан"));
        list.getChildAt(0).performClick();
        Activity view = AppRunner.followNext((Activity) list.getContext());
        PmEditField account = view.findViewById(R.id.payee_number);
        assertTrue(AppRunner.until(() -> account.getVisibility() == View.VISIBLE));
        assertEquals(target, account.getCurrentValue());
        // The view names the deposit's own account next to the payee account chosen in the form.
        assertEquals(deposit.account, ((PmEditField) view.findViewById(R.id.deposit_account)).getCurrentValue());

        // Balances are read before signing from the repeated form, so the payout can be measured.
        double before = bank.account(target).balance;
        double money = bank.account(deposit.account).balance;
        view.findViewById(R.id.btn_next).performClick();
        AppRunner.awaitStart();
        DocumentActivity repeat = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The repeated form starts at step 1, skipping the filling step because the petition
        // already holds its data.
        assertTrue(AppRunner.until(() -> repeat.stepper.getCurrentStep() == 1));
        View sign = repeat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((PmEditField) sign.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sign.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> repeat.stepper.getCurrentStep() == 2));
        // The target must gain the deposit's whole balance, and the deposit's account must then be
        // unknown to the bank.
        assertEquals(before + money, bank.account(target).balance, 0.001);
        assertNull(bank.account(deposit.account));
        repeat.findViewById(R.id.btn_payment_complete).performClick();
        // follow completes the flow by opening whatever the result screen leads to.
        AppRunner.follow(repeat);
    }

    /** Taps the products list's deposit petitions item; returns the list of the screen it opens. */
    private static RecyclerView openList(MainActivity main) {
        // Calls the products fragment's petitions handler directly rather than tapping a row in
        // the list.
        DepositPagerActivityTest.find(main.getSupportFragmentManager(), BaseProductsFragment.class)
                .onButtonDepositPetitionListClick();
        Activity screen = AppRunner.followNext(main);
        // Fails early if the handler opened some other screen.
        assertTrue(screen instanceof DepositPetitionListActivity);
        return screen.findViewById(R.id.list);
    }
}
