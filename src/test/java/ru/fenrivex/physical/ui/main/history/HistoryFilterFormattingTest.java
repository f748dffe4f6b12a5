/*
 * Robolectric test of the History tab's filter fields: it inserts characters one at a time at the
 * cursor, as a keyboard does, so the fields' formatters act on each change. It then reads the
 * values the fields hold.
 */
package ru.fenrivex.physical.ui.main.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;

/** History filter fields: typed dates and amounts are shaped by the text formatters as the user types. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFilterFormattingTest {

    @Test
    public void typedDateAndAmountAreFormatted() {
        Activity main = LoginHelper.demo(AppRunner.start());
        assertTrue(main instanceof MainActivity);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        AppRunner.run(500);

        PmEditField date = main.findViewById(R.id.filter_start_date);
        // Eight digits become a dotted date: "01022024" becomes "01.02.2024".
        type(date.getEditText(), "01022024");
        assertEquals("01.02.2024", date.getCurrentValue());

        PmEditField amount = main.findViewById(R.id.filter_amount_from);
        amount.getEditText().requestFocus();
        // Thousands are grouped with spaces and at most two decimals are kept: "1234567.891"
        // becomes "1 234 567.89".
        type(amount.getEditText(), "1234567.891");
        assertEquals("1 234 567.89", amount.getCurrentValue());

        amount.getEditText().setText("");
        type(amount.getEditText(), "1500");
        assertEquals("1 500", amount.getCurrentValue());
        // When focus leaves the amount field, it is completed to two decimals: "1 500" becomes "1
        // 500.00".
        date.getEditText().requestFocus();
        assertEquals("1 500.00", amount.getCurrentValue());
    }

    /** Enters the characters one by one at the cursor, as a keyboard does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Each insert goes at the current selection start, which the formatter moves as it
            // rewrites the text.
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }
}
