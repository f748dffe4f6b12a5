/*
 * Checks AmountFormatter's grouping. "1234567" becomes "1 234 567.00", with kopecks added.
 * "1234,5" becomes "1 234.5": the comma becomes a point and the fraction is kept as typed.
 */
package ru.fenrivex.physical.utils.formatters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// TextUtils reverses through native code, which Robolectric provides.
@RunWith(RobolectricTestRunner.class)
public class AmountFormatterTest {

    @Test
    public void groupsThousandsAndAddsKopecks() {
        AmountFormatter formatter = new AmountFormatter();

        TextFormatter.Result whole = formatter.format("1234567", 7);
        assertEquals("1 234 567.00", whole.getFormatted());

        TextFormatter.Result comma = formatter.format("1234,5", 6);
        assertEquals("1 234.5", comma.getFormatted());
    }
}
