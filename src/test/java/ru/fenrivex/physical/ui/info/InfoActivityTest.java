/*
 * Checks the info screen shown before login: four tabs, the login fields on the first, non-empty
 * lists on the other three, and that a message passed in its start intent appears in a dialog.
 */
package ru.fenrivex.physical.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;

/** The info screen before login, its tabs filled from the bank. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void tabsShowLoginFormRatesAtmsAndNews() {
        Activity info = AppRunner.start();
        ViewPager pager = info.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(info.findViewById(R.id.field_username));
        assertNotNull(info.findViewById(R.id.field_password));

        // Tabs 1 to 3 each hold a list; tab 0 is the login form checked above.
        for (int tab = 1; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            AppRunner.run(500);
            // Any permission request is answered no on each tab, so every list must fill without
            // location.
            AppRunner.answerPermissionRequest(info, false);
            AppRunner.run(1000);
            // The page view is taken from the adapter's fragment rather than from the pager's
            // children.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page.findViewById(R.id.list);
            assertTrue("tab " + tab + " is empty", list.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void showsTheMessageItIsStartedWith() {
        AppRunner.open(InfoActivity.getStartIntent(AppRunner.app(), "Сеанс завершён"));
        AppRunner.run(500);

        // The most recent dialog must carry the message in the standard message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Сеанс завершён", message.getText().toString());
    }
}
