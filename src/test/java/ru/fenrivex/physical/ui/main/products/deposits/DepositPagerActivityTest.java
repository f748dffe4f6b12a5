/*
 * Robolectric tests that log in, open the first deposit from the products list and drive its page.
 * They cover the properties tab, a top-up through a document form and closing through a document
 * form whose result leads to the petitions list. Balances are read from the bank object before
 * signing and compared after it. The public static helpers openFirstDeposit, tap, select, sign and
 * find are also used by the other deposit tests. sign expects a filled DocumentActivity at step 0
 * and leaves it at step 2, and errors gathers visible error texts to explain a failed step.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Deposit;
import ru.isfront.bank.StandInBank;

/** A deposit opened from the products list, its properties, top-up and closing. */
@RunWith(RobolectricTestRunner.class)
public class DepositPagerActivityTest {

    /**
     * Bank object taken from the running app; tests read accounts from it before and after
     * signing, so a balance difference shows what the signed document moved.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * The "Информация" tab shows the deposit's contract, term, prolongation and debit date;
     * "Сохранить реквизиты" saves the bank's PDF of the deposit's account and opens it.
     */
    @Test
    public void propertiesTabShowsTheContractAndRequisitesAreSaved() {
        // Login returns the MainActivity that openFirstDeposit needs in order to reach the
        // products fragment.
        View page = openFirstDeposit(LoginHelper.login("ivanov", "Qwerty123"));
        // Texts are searched only inside the tabs layout, so a match elsewhere on the page would
        // not satisfy these checks.
        View tabs = page.findViewById(R.id.layout_tabs);
        assertNotNull(AppRunner.withText(tabs, "ДВ-2025/0112"));
        assertNotNull(AppRunner.withText(tabs, "367 дней"));
        assertNotNull(AppRunner.withText(tabs, "Автоматическая, на тот же срок"));
        assertNotNull(AppRunner.withText(tabs, "Списание возможно с"));

        // tap runs the app for 300 ms after the click; awaitStart then waits for the viewer to be
        // started.
        tap(page, "Сохранить реквизиты");
        AppRunner.awaitStart();
        // The intent is popped from the application shadow's list of started activities, not from
        // the pager's own shadow.
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Only the file name's prefix is checked, since the rest of the name is not fixed by the
        // test.
        assertTrue(view.getData().getLastPathSegment().startsWith("account_requisites"));
    }

    /** "Пополнить" on a rouble deposit opens a transfer to the deposit; signed, it moves the money. */
    @Test
    public void addFundsMovesMoneyToTheDeposit() {
        View page = openFirstDeposit(LoginHelper.login("ivanov", "Qwerty123"));
        // Index 0 is the same deposit openFirstDeposit tapped, so its account is the payee the
        // form must preselect.
        Deposit deposit = App.core().getSession().deposits().get().get(0);
        tap(page, "Пополнить");
        AppRunner.awaitStart();
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The template is built after the activity opens, so the test waits until a TemplateView
        // exists under layout_content before reading the model.
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.layout_content) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        TemplateModel model = Screens.templateModel(form);
        AssetPicker payee = (AssetPicker) model.getViewByFieldName("payee.account");
        // The payee picker selects its asset on its own; waiting first avoids reading a null
        // selection.
        assertTrue(AppRunner.until(() -> payee.getSelectedAsset() != null));
        assertEquals(deposit.account, payee.getSelectedAsset().accountNumber());

        // The payer is chosen by a fixed account number of the logged-in user rather than by its
        // position in the picker.
        Account from = bank.account("40817810500001234567");
        select((AssetPicker) model.getViewByFieldName("payer.account"), from.number);
        Account to = bank.account(deposit.account);
        // Balances are captured after the form is filled and before signing; the same Account
        // objects are read again after sign returns.
        double fromBefore = from.balance;
        double toBefore = to.balance;
        model.getViewByFieldName("amount").setValue("1000");
        // Running the app for 500 ms lets the form react to the typed amount before the proceed
        // button is pressed.
        AppRunner.run(500);
        sign(form);
        // With 1000 typed, the payer must drop by exactly 1000 and the deposit rise by 1000; the
        // 0.001 delta absorbs double rounding.
        assertEquals(fromBefore - 1000, from.balance, 0.001);
        assertEquals(toBefore + 1000, to.balance, 0.001);
    }

    /**
     * The closing form shows the bank's warning under the deposit; signed, the petition's
     * own result leads to the petitions list, and the bank pays the deposit out and closes it.
     */
    @Test
    public void signedClosingPaysTheDepositOutAndLeadsToThePetitions() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        View page = openFirstDeposit(main);
        Deposit deposit = App.core().getSession().deposits().get().get(0);
        tap(page, "Закрыть вклад");
        AppRunner.awaitStart();
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The warning is matched as the full text, so any change to its wording fails the wait.
        assertTrue(AppRunner.until(() -> AppRunner.withText(form.findViewById(R.id.layout_content),
                "При досрочном закрытии вклада проценты пересчитываются по ставке «до востребования».") != null));

        TemplateModel model = Screens.templateModel(form);
        // account1 is the picker for the account that receives the deposit's money.
        AssetPicker target = (AssetPicker) model.getViewByFieldName("account1");
        // With no account for the money the form refuses to go on.
        form.findViewById(R.id.btn_create_payment).performClick();
        AppRunner.run(300);
        // errors ends each visible message with ";", so stripping ";" leaves the one expected
        // message; a second visible error would be appended and fail the comparison.
        assertEquals(form.getString(R.string.asset_picker_error), errors((View) target).replace(";", ""));
        // Step 0 is the form itself, so the refused proceed did not advance the stepper.
        assertEquals(0, form.stepper.getCurrentStep());
        // Whichever account sits at index 0 becomes the target, and its number is read back for
        // the balance check.
        target.setSelectedAsset(0);
        Account to = bank.account(target.getSelectedAsset().accountNumber());
        double before = to.balance;
        // The deposit's whole balance is expected to reach the target; with a balance of 5000 and
        // a target of 100, the target must end at 5100.
        double money = bank.account(deposit.account).balance;
        sign(form);
        assertEquals(before + money, to.balance, 0.001);
        // Once closed, the deposit's account is no longer known to the bank.
        assertNull(bank.account(deposit.account));
        Fragment result = form.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(result instanceof CloseDepositSignedDocumentFragment);
        // The button belongs to the result fragment's view, so it is looked up there and not on
        // the form.
        result.getView().findViewById(R.id.btn_payment_complete).performClick();
        // The list the result leads to names the new petition above the earlier one.
        Activity list = AppRunner.follow(form);
        assertTrue(list instanceof DepositPetitionListActivity);
        RecyclerView petitions = list.findViewById(R.id.list);
        // Exactly two rows are expected: the new closing petition and the user's earlier opening
        // petition.
        assertTrue(AppRunner.until(() -> petitions.getChildCount() == 2));
        assertNotNull(AppRunner.withText(petitions.getChildAt(0), "Заявление на закрытие вклада"));
        assertNotNull(AppRunner.withText(petitions.getChildAt(1), "Заявление на открытие вклада"));
    }

    /** Proceeds from the filled form, types the code the bank sent and waits for the result step. */
    public static void sign(DocumentActivity form) {
        // Pressing proceed on step 0 should move the form to the signing step 1.
        form.findViewById(R.id.btn_create_payment).performClick();
        // The wait is not asserted here; the next assertion reports the latest toast and any error
        // texts under lce if the step did not change.
        AppRunner.until(() -> form.stepper.getCurrentStep() == 1);
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + errors(form.findViewById(R.id.lce)),
                1, form.stepper.getCurrentStep());
        // The signing fragment is the one currently held by the container.
        Fragment sign = form.getSupportFragmentManager().findFragmentById(R.id.container);
        ((PmEditField) sign.getView().findViewById(R.id.field_code))
                .setCurrentValue(StandInBank.of(AppRunner.app()).lastIssuedCode());
        sign.getView().findViewById(R.id.btn_pay).performClick();
        // Step 2 is the result step; reaching it means the bank accepted the code.
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 2));
    }

    /** The error texts the form shows, for a failure's message. */
    private static String errors(View view) {
        // A visible text_error view contributes its text followed by ";" and its subtree is not
        // searched further.
        if (view instanceof TextView && view.getId() == R.id.text_error && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder all = new StringBuilder();
        // Other groups are walked in child order; a view that is neither gives "", so visible
        // errors "A" and "B" yield "A;B;".
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(errors(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Picks the asset of the account number in the picker, as the user would in its list. */
    public static void select(AssetPicker picker, String number) {
        // Assets load after the form opens, so the picker is waited on until it lists any.
        assertTrue(AppRunner.until(() -> !picker.getAssets().isEmpty()));
        // Every index is checked, so if the number appeared twice the last match would be the one
        // selected.
        for (int i = 0; i < picker.getAssets().size(); i++) {
            if (number.equals(picker.getAssets().get(i).accountNumber())) picker.setSelectedAsset(i);
        }
        // A number missing from the picker fails the test here rather than at a later balance
        // check.
        assertEquals(number, picker.getSelectedAsset().accountNumber());
    }

    /** Taps the action row with the title on the deposit's page. */
    public static void tap(View page, String title) {
        // withText finds the view showing the title; the surrounding row, not the text, usually
        // carries the click listener.
        View row = AppRunner.withText(page.findViewById(R.id.layout_tabs), title);
        assertNotNull("no action " + title, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppRunner.run(300);
    }

    /** Taps the first deposit in the products list and returns its page. */
    public static View openFirstDeposit(MainActivity main) {
        Session session = App.core().getSession();
        // Deposits load asynchronously into the session, and index 0 below needs the list to be
        // present.
        assertTrue(AppRunner.until(() -> session.deposits().get() != null));
        // Calls the products fragment's deposit click handler directly with the first deposit
        // instead of tapping its row.
        find(main.getSupportFragmentManager(), BaseProductsFragment.class)
                .onDepositItemClick(session.deposits().get().get(0));
        // followNext opens the activity that main started, here the deposit pager.
        Activity pager = AppRunner.followNext(main);
        View page = find(((DepositPagerActivity) pager).getSupportFragmentManager(), DepositFragment.class).getView();
        // Not asserted: it only waits until the page's actions are built, since every caller then
        // taps one of them.
        AppRunner.until(() -> AppRunner.withText(page, "Закрыть вклад") != null);
        return page;
    }

    /**
     * Depth-first search over each fragment and then its child fragments; it returns the first
     * instance of the type, or null when none is found.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
