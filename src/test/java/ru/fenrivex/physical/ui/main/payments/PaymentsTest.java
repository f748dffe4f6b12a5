package ru.fenrivex.physical.ui.main.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.Template;
import ru.isfront.bank.StandInBank;

/** Payments tab: own-account transfer signed with the code, saved as a template, back to main. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private static final String CURRENT = "40817810500001234567";
    private static final String CARD_ACCOUNT = "40817810900001230001";

    /**
     * Covers the whole flow on one document screen: sign with the one-time code, save as a
     * template, then leave with the complete button.
     */
    @Test
    public void ownTransferIsSignedSavedAsTemplateAndReturnsToMain() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        // clickRow only waits for a non-empty list, so this waits for more than eight rows to be
        // sure the whole list has loaded before the search for the row scrolls through it.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 8));

        // This row opens a popup menu rather than a screen; pick then finds the menu among the
        // window roots, topmost first.
        clickRow(list, "Между своими счетами");
        pick("Между своими счетами и картами");
        DocumentActivity doc = document(main);
        choose(doc, "payer.account", CURRENT);
        choose(doc, "payee.account", CARD_ACCOUNT);
        model(doc).getViewByFieldName("amount").setValue("1500");
        // Both balances are read after the form is filled and before signing; the 0.001 delta
        // below allows for double rounding, e.g. a payer balance of 10000 must become 8500.
        double payer = balance(CURRENT);
        double payee = balance(CARD_ACCOUNT);
        // createAndSign records the bank's last code before create, so the sign step waits for a
        // fresh code instead of reusing an old one.
        createAndSign(doc);
        assertEquals(payer - 1500, balance(CURRENT), 0.001);
        assertEquals(payee + 1500, balance(CARD_ACCOUNT), 0.001);

        // The template name dialog's text box is found by type, since the dialog has no id of its
        // own to look it up by.
        doc.findViewById(R.id.btn_payment_save_template).performClick();
        AlertDialog name = LoginHelper.showing(AlertDialog.class);
        AppRunner.find(name.getWindow().getDecorView(), EditText.class).setText("На карту");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is polled because saving goes through the bank asynchronously; the bank's list
        // is read only after it appears.
        assertTrue(AppRunner.until(() -> "Шаблон сохранён".equals(ShadowToast.getTextOfLatestToast())));
        // OR-ing over every template of client 1001 makes the check independent of list order and
        // of templates saved earlier.
        boolean saved = false;
        for (Template t : StandInBank.of(AppRunner.app()).client(1001).templates) {
            saved |= "На карту".equals(t.name) && t.payment.amount == 1500;
        }
        assertTrue(saved);

        // The complete button starts the main screen; only the started intent's class is compared,
        // the activity itself is not opened.
        doc.findViewById(R.id.btn_payment_complete).performClick();
        AppRunner.awaitStart();
        assertEquals(MainActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The catalogue's search finds the provider, whose payment is signed and paid. */
    @Test
    public void searchedProviderIsPaid() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // This row starts a catalogue activity, so next opens it instead of pick.
        clickRow(tab(main, PaymentListFragment.class).getView().findViewById(R.id.list), "Все получатели");
        android.app.Activity catalogue = next(main);
        RecyclerView providers = catalogue.findViewById(R.id.list);
        // More than two providers before filtering, so the single row left after typing proves the
        // search really narrowed the list.
        assertTrue(AppRunner.until(() -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 2));
        ((EditText) catalogue.findViewById(R.id.edit_search)).setText("МТС");
        assertTrue(AppRunner.until(() -> providers.getAdapter().getItemCount() == 1));
        clickRow(providers, "МТС");
        // The document is started from the catalogue screen, which document opens and waits on
        // until its template form appears.
        DocumentActivity doc = document(catalogue);
        choose(doc, "payer.account", CURRENT);
        model(doc).getViewByFieldName("phone").setValue("9181234567");
        model(doc).getViewByFieldName("amount").setValue("350");
        // The balance is read after the fields are set, just before signing, so only the 350
        // leaves the account.
        double before = balance(CURRENT);
        createAndSign(doc);
        assertEquals(before - 350, balance(CURRENT), 0.001);
    }

    /** A recent template opens its payment filled in; my templates open one and delete another. */
    @Test
    public void templatesOpenFilledInAndAreDeleted() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        // A recent template row on the tab opens its payment at once, already filled in, with no
        // popup.
        clickRow(list, "Мой телефон");
        DocumentActivity phone = document(main);
        assertEquals("9180000001", model(phone).getFieldValue("phone"));
        assertEquals(500.0, model(phone).getAmountNumeric(), 0.001);

        // The same tab list is reused after the first document screen was opened; it still belongs
        // to the main screen.
        clickRow(list, "Мои шаблоны");
        android.app.Activity templates = next(main);
        RecyclerView mine = templates.findViewById(R.id.list);
        // Exactly two saved templates are expected before one is removed, so the count of one
        // afterwards shows a single deletion.
        assertTrue(AppRunner.until(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2));
        clickRow(mine, "Маме на карту");
        DocumentActivity transfer = document(templates);
        assertEquals("40817810600004567891", model(transfer).getFieldValue("payee.account"));
        assertEquals(3000.0, model(transfer).getAmountNumeric(), 0.001);

        // Only the rows currently laid out as children of the list are searched for the one to
        // remove; each row has its own remove button.
        for (int i = 0; i < mine.getChildCount(); i++) {
            if (AppRunner.withText(mine.getChildAt(i), "Мой телефон") != null) {
                mine.getChildAt(i).findViewById(R.id.btn_remove).performClick();
            }
        }
        // Removal asks for confirmation; the positive button sends the deletion to the bank.
        LoginHelper.showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bank's template count is polled first, and only then the adapter, which must follow
        // it down to one row.
        assertTrue(AppRunner.until(() -> StandInBank.of(AppRunner.app()).client(1001).templates.size() == 1));
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    /** A transfer by requisites to another bank, with its fee, scheduled for tomorrow: signed, nothing taken yet. */
    @Test
    public void transferToAnotherBankIsScheduled() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        clickRow(tab(main, PaymentListFragment.class).getView().findViewById(R.id.list), "В другой банк");
        // The popup offers several transfer kinds; this one opens the form where the payee is
        // typed by hand instead of picked.
        pick("По реквизитам счёта");
        DocumentActivity doc = document(main);
        choose(doc, "payer.account", CURRENT);
        model(doc).getViewByFieldName("payee.account").setValue("40817810900000000001");
        model(doc).getViewByFieldName("payee.name").setValue("Сидоров Сидор Сидорович");
        model(doc).getViewByFieldName("payee.account.bank.bic").setValue("044525225");
        model(doc).getViewByFieldName("purpose").setValue("Подарок");
        model(doc).getViewByFieldName("amount").setValue("2000");
        ((android.widget.CheckBox) doc.findViewById(R.id.checkbox_schedule)).setChecked(true);
        // Calendar.add carries into month and year, so on the last day of a month tomorrow is the
        // first of the next.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        ((ru.fenrivex.physical.ui.widgets.PmDateField) doc.findViewById(R.id.field_schedule_date)).setDateValue(tomorrow.getTime());
        double before = balance(CURRENT);
        // create and sign are called apart here to check the fee between them, so the earlier code
        // is kept by hand as createAndSign would.
        String earlier = StandInBank.of(AppRunner.app()).lastIssuedCode();
        create(doc);
        // The expected fee comes from the bank's own rule for the external kind and the amount;
        // the sign step must show it formatted by Format.amount.
        double fee = StandInBank.of(AppRunner.app()).fee("external", 2000, "RUB");
        android.view.View sign = doc.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue("the fee is shown", AppRunner.until(() -> AppRunner.withText(sign,
                ru.fenrivex.physical.utils.Format.amount(fee, "RUB")) != null));
        sign(doc, earlier);
        // A payment scheduled for tomorrow is signed but not yet executed, so the payer's balance
        // must not move.
        assertEquals(before, balance(CURRENT), 0.001);
        boolean scheduled = false;
        for (StandInBank.Doc d : StandInBank.of(AppRunner.app()).documents.values()) {
            // A match needs the scheduled flag, the amount and the date in the bank's server
            // format, which must equal tomorrow formatted the same way.
            scheduled |= d.scheduled && d.payment.amount == 2000
                    && StandInBank.format(tomorrow.getTime(), StandInBank.SERVER_DATE).equals(d.payment.date);
        }
        assertTrue(scheduled);
    }
}
