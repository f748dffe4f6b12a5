package ru.fenrivex.physical.utils.formatters;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// TextUtils reverses through native code, which Robolectric provides; the app class joins later.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
