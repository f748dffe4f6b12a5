package ru.fenrivex.physical.ui.common.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangeFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangeFragment;

/** Rates tab: a rate row starts the exchange of its currency or metal; the requests list. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    private static final String RUB = "40817810500001234567";
    private static final String USD = "40817840800001234568";
    private static final String GOLD = "20309A98000001230007";

    /** The dollar row's sell rate opens a purchase of dollars; the credit follows the debit typed. The request is listed. */
    @Test
    public void dollarRowBuysDollarsAndTheRequestIsListed() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        CurrencyRatesFragment rates = tab(main, CurrencyRatesFragment.class);
        sellCell(rates, "Доллар США").performClick();
        DocumentActivity doc = document(main);
        assertTrue(doc.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CurrencyExchangeFragment);
        choose(doc, "payer.account", RUB);
        choose(doc, "payee.account", USD);
        // Only the debit is typed; the form derives the credit.
        type((TAmount) model(doc).getViewByFieldName("debitAmount"), "9300");
        // The form keeps the pair the rate maps onto each other: 100.81 USD for 9 299.72 RUB.
        double debit = ((TAmount) model(doc).getViewByFieldName("debitAmount")).getAmount();
        // The expected credit is the debit over the sell rate, rounded to cents: 9300 / 92.25 =
        // 100.813..., so 100.81.
        double credit = Math.round(9300 / 92.25 * 100) / 100.0;
        assertEquals(credit, ((TAmount) model(doc).getViewByFieldName("creditAmount")).getAmount(), 0.001);
        // The debit may be recomputed from the rounded credit, 100.81 × 92.25 = 9299.72, hence a
        // tolerance of 1.
        assertEquals(9300, debit, 1);
        // Balances are read just before signing, so the assertions below measure only this
        // exchange.
        double rub = balance(RUB);
        double usd = balance(USD);
        createAndSign(doc);
        // The rouble account loses the form's debit, not the 9300 typed, and the dollar account
        // gains the rounded credit.
        assertEquals(rub - debit, balance(RUB), 0.001);
        assertEquals(usd + credit, balance(USD), 0.001);

        // The tab is looked up again after the document flow to reach its requests list button.
        tab(main, CurrencyRatesFragment.class).getView().findViewById(R.id.btn_list).performClick();
        Activity requests = next(main);
        RecyclerView list = requests.findViewById(R.id.list);
        // Waits for more than one row, then opens the first.
        assertTrue(AppRunner.until(() -> list.getChildCount() > 1));
        list.getChildAt(0).performClick();
        Activity request = next(requests);
        // The create button on a request's screen must open a new document of the same
        // currency-exchange kind.
        request.findViewById(R.id.btn_create).performClick();
        DocumentActivity again = document(request);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CurrencyExchangeFragment);
    }

    /** The gold row's sell rate opens a purchase of gold; the form and sign step show what is debited. */
    @Test
    public void goldRowBuysGold() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        sellCell(tab(main, CurrencyRatesFragment.class), "Золото").performClick();
        DocumentActivity doc = document(main);
        assertTrue(doc.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MetalExchangeFragment);
        choose(doc, "payer.account", RUB);
        choose(doc, "payee.account", GOLD);
        // For metal the credit is typed, 2 units of gold, and the debit follows at 7450 roubles
        // each, 14900 in all.
        type((TAmount) model(doc).getViewByFieldName("creditAmount"), "2");
        assertEquals(2 * 7450.0, ((TAmount) model(doc).getViewByFieldName("debitAmount")).getAmount(), 0.001);
        double rub = balance(RUB);
        double gold = balance(GOLD);
        // create stops at the sign step, so the sum shown there can be checked before signing.
        create(doc);
        View sign = doc.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The sign step must show the debit formatted as roubles; the screen's error texts serve
        // as the failure message.
        assertNotNull(errors(sign), AppRunner.withText(sign, ru.fenrivex.physical.utils.Format.amount(14900.0, "RUB")));
        sign(doc, null);
        assertEquals(rub - 14900, balance(RUB), 0.001);
        assertEquals(gold + 2, balance(GOLD), 0.001);
    }

    /** The rows start exchanges only with a session: on the info screen's rates a tap opens nothing. */
    @Test
    public void rowsStartNothingWithoutASession() {
        Activity info = AppRunner.start();
        androidx.viewpager.widget.ViewPager pager = info.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Half a second lets the second page build its view before its fragment is taken from the
        // adapter.
        AppRunner.run(500);
        CurrencyRatesFragment rates = (CurrencyRatesFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        sellCell(rates, "Доллар США").performClick();
        AppRunner.run(1000);
        // After a second of queued work, no activity start has been recorded.
        assertNull(org.robolectric.Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** Types the amount into the field and presses the keyboard's Done, as a user does. */
    private static void type(TAmount field, String amount) {
        // The field is focused before the text is set and Done is sent after it, in the order a
        // real keyboard produces.
        field.getEditText().requestFocus();
        field.getEditText().setText(amount);
        field.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 300 ms lets the form recompute the paired amount.
        AppRunner.run(300);
    }

    /** The sell value of the rate row of the currency's name. */
    private static View sellCell(CurrencyRatesFragment rates, String name) {
        RecyclerView list = rates.getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));
        StringBuilder seen = new StringBuilder();
        // Scrolls to each position in turn and waits 30 ms, so the row there is bound before its
        // holder is looked up.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppRunner.run(30);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // A holder can still be null if the row is not laid out; such rows are recorded as
            // null in the seen text.
            TextView code = holder == null ? null : holder.itemView.findViewById(R.id.text_currency_code);
            // contains matches part of the label, so the name need not be the whole text.
            if (code != null && code.getText().toString().contains(name)) {
                return holder.itemView.findViewById(R.id.text_value_sell);
            }
            seen.append(code == null ? null : code.getText()).append("; ");
        }
        // The error lists every label seen, to show what the list held.
        throw new AssertionError("no rate row " + name + " in " + seen);
    }
}
