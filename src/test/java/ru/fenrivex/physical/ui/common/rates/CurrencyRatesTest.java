/*
 * Two checks of the rates tab, each finding rows by their values rather than by position. After a
 * login, the main screen's third tab lists rates with the exchange buttons shown, and the USD/RUB
 * row carries the bank's buy and sell rates next to the central bank's. Before login, the info
 * screen's second tab lists rates with the buttons not visible.
 */
package ru.fenrivex.physical.ui.common.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;

/** The rates tab shows the bank's buy and sell rates with the central bank's rate beside them. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {

    @Test
    public void bankAndCentralBankRates() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        RecyclerView list = pager.getChildAt(2).findViewById(R.id.list);
        // Waits for the adapter and at least two laid-out rows, since only laid-out children are
        // searched below.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getChildCount() > 1));
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, pager.getChildAt(2).findViewById(R.id.buttonsContainer).getVisibility());

        // USD/RUB for physical persons from the first amount on: buy 88.40, sell 92.25; the central bank's 90.31.
        View usd = null;
        // Searches only the rows currently on screen and stops at the first whose central bank
        // value matches.
        for (int i = 0; i < list.getChildCount() && usd == null; i++) {
            // The pattern allows a dot or a comma and trailing zeros, so 90.31, 90,310 and 90.3100
            // all match whatever number format is used.
            if (text(list.getChildAt(i), R.id.text_value_cb).matches("90[.,]310*")) usd = list.getChildAt(i);
        }
        assertTrue("no USD/RUB row", usd != null);
        assertTrue(text(usd, R.id.text_value_buy), text(usd, R.id.text_value_buy).matches("88[.,]40*"));
        assertTrue(text(usd, R.id.text_value_sell), text(usd, R.id.text_value_sell).matches("92[.,]250*"));
    }

    /** Before login the info screen's rates tab shows the rates without the exchange buttons. */
    @Test
    public void noExchangeButtonsWithoutSession() {
        Activity info = AppRunner.start();
        ViewPager pager = info.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        RecyclerView list = pager.getChildAt(1).findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getChildCount() > 1));
        // assertNotEquals passes whether the container is INVISIBLE or GONE.
        assertNotEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.buttonsContainer).getVisibility());
    }

    private static String text(View row, int id) {
        // String.valueOf turns null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
