/*
 * Robolectric tests of the History tab. They narrow the list with the amount filter, open a
 * payment's details to share the receipt, save a template and repeat the payment. They also map
 * payment type codes to document specs without any UI. The row helpers scroll each position into
 * view before they read it, because unbound rows have no holder. amounts parses the shown sums,
 * and open clicks a row found by its number or purpose. Templates are read back from client 1001
 * at the bank.
 */
package ru.fenrivex.physical.ui.main.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.specs.InternalTransferSpecLegacy;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentScreens;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragmentLegacy;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.model.Template;
import ru.isfront.bank.StandInBank;

/** History tab: the list and its filter, a payment's details, its receipt, template and repeat. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** The amount filter leaves only the payments from that amount. */
    @Test
    public void amountFilterNarrowsTheList() {
        // tab moves the main screen to the History tab and returns its fragment.
        HistoryFragment history = PaymentScreens.tab(LoginHelper.login("ivanov", "Qwerty123"), HistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.list);
        // More than three rows are needed before filtering, so a narrowed list can show as
        // smaller.
        assertTrue(AppRunner.until(() -> amounts(list).size() > 3));
        List<Double> all = amounts(list);

        // The filter header opens the filter panel; the wait lets its fields show.
        history.getView().findViewById(R.id.filter_header).performClick();
        AppRunner.run(300);
        PmEditField from = history.getView().findViewById(R.id.filter_amount_from);
        from.getEditText().requestFocus();
        from.getEditText().setText("10000");
        history.getView().findViewById(R.id.filter_confirm).performClick();
        AppRunner.run(500);
        // This wait's result is ignored; the assert below repeats the condition and, on failure,
        // shows the amounts before and after, the presenter's value and the field text.
        AppRunner.until(() -> !amounts(list).isEmpty() && amounts(list).size() < all.size());
        assertTrue(all + " -> " + amounts(list) + " from " + history.presenter.getAmountFrom() + " '" + from.getCurrentValue() + "'", !amounts(list).isEmpty() && amounts(list).size() < all.size());
        for (double amount : amounts(list)) {
            // Every amount left in the list must be at least the 10000 entered in the filter.
            assertTrue(amount + " below the filter", Math.abs(amount) >= 10000);
        }
    }

    /**
     * A juridical payee shows as one; the receipt is shared as a PDF; the incoming
     * salary opens; a transfer to a client of the bank is saved as a template of its kind and
     * repeated on its own form.
     */
    @Test
    public void detailsShareSaveAsTemplateAndRepeat() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = PaymentScreens.tab(main, HistoryFragment.class).getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> amounts(list).size() > 3));

        // The row is matched by part of its number or purpose text, so "№ 118" finds the payment
        // numbered 118.
        Activity order = open(list, "№ 118");
        assertNotNull(AppRunner.withText(order.getWindow().getDecorView(), "Юридическое лицо"));
        order.findViewById(R.id.btn_share).performClick();
        // The share starts after the receipt is made, so the test waits for the start before it
        // reads the intent.
        AppRunner.awaitStart();
        Intent share = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The stream extra holds the URI of the PDF receipt.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        Activity salary = open(list, "Заработная плата");
        assertNotNull(AppRunner.withText(salary.getWindow().getDecorView(), "ООО «Кубань-Агро»"));

        Activity transfer = open(list, "№ 119");
        transfer.findViewById(R.id.btn_create_template).performClick();
        AlertDialog name = LoginHelper.showing(AlertDialog.class);
        AppRunner.find(name.getWindow().getDecorView(), EditText.class).setText("Петрову");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The template appears at the bank under the name typed into the dialog.
        assertTrue(AppRunner.until(() -> template("Петрову") != null));
        // The saved payment still resolves to the legacy internal-transfer spec, the same kind as
        // the payment it came from.
        assertTrue(DocumentFactory.getDocumentSpec(template("Петрову").payment) instanceof InternalTransferSpecLegacy);

        // Repeat opens the payment's own form, prefilled from the payment.
        transfer.findViewById(R.id.btn_repeat_answer).performClick();
        FragmentActivity repeat = (FragmentActivity) PaymentScreens.document(transfer);
        assertTrue(repeat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InternalTransferFragmentLegacy);
        // The prefilled form carries the payee account and the amount of payment 119.
        assertEquals("40817810600004567891", PaymentScreens.model(repeat).getViewByFieldName("payee.account").getValue());
        assertEquals(2500.0, PaymentScreens.model(repeat).getAmountNumeric(), 0.001);
    }

    /** Repeating a transfer from the history rests on the type codes the bank gives transfers to its clients: each opens its own form. */
    @Test
    public void transferTypeCodesOpenTheirForms() {
        // Only typeCode is set, so the spec lookup is tested by type code alone: each of the four
        // codes resolves to its own spec class.
        ru.isfront.api.model.Payment payment = new ru.isfront.api.model.Payment();
        payment.typeCode = "internal_transfer";
        assertTrue(DocumentFactory.getDocumentSpec(payment) instanceof InternalTransferSpecLegacy);
        payment.typeCode = "corporate_transfer";
        assertTrue(DocumentFactory.getDocumentSpec(payment) instanceof ru.fenrivex.physical.documents.specs.InternalTransferSpec);
        payment.typeCode = "account_transfer";
        assertTrue(DocumentFactory.getDocumentSpec(payment) instanceof ru.fenrivex.physical.documents.specs.AccountTransferSpec);
        payment.typeCode = "payment_order";
        assertTrue(DocumentFactory.getDocumentSpec(payment) instanceof ru.fenrivex.physical.documents.specs.ExternalTransferSpec);
    }

    /**
     * Returns client 1001's first template with exactly this name, or null so that until can poll
     * for it.
     */
    private static Template template(String name) {
        for (Template t : StandInBank.of(AppRunner.app()).client(1001).templates) {
            if (name.equals(t.name)) return t;
        }
        return null;
    }

    /** Taps the history row that shows the text (its number or purpose); returns the details screen. */
    private static Activity open(RecyclerView list, String text) {
        // Each position is scrolled to and the loop is run, so its holder is bound; positions
        // still unbound give null and are skipped.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppRunner.run(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View row = holder == null ? null : holder.itemView;
            if (row != null && find(row, text)) {
                row.performClick();
                // The click starts the details screen, which PaymentScreens.next returns.
                return PaymentScreens.next(null);
            }
        }
        // If no row shows the text, the test fails with the text in the message.
        throw new AssertionError("no history row " + text);
    }

    private static boolean find(View row, String text) {
        // The number view is checked first, then the purpose view. contains matches a part, so "№
        // 118" would also match "№ 1180".
        for (int id : new int[]{R.id.text_number, R.id.text_purpose}) {
            TextView view = row.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) return true;
        }
        return false;
    }

    /** The amounts of the payments the list shows. */
    private static List<Double> amounts(RecyclerView list) {
        List<Double> amounts = new ArrayList<>();
        // With no adapter yet, the result is an empty list, so callers can poll before the list is
        // set up.
        if (list.getAdapter() == null) return amounts;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppRunner.run(20);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView amount = holder == null ? null : holder.itemView.findViewById(R.id.text_amount);
            if (amount != null) {
                // Everything but digits and the dot is removed, so "1 500.00" gives 1500.0. A
                // minus sign is dropped too, so every parsed amount is unsigned.
                amounts.add(Double.parseDouble(amount.getText().toString().replaceAll("[^0-9.]", "")));
            }
        }
        return amounts;
    }
}
