/*
 * Checks that the cards section of the products list, once collapsed, stays collapsed after a
 * logout and a new demo login. The test logs in to the demo, reads the list from the main pager's
 * first page and collapses the cards section by tapping its header. It then logs in again and
 * reads the list from the new activity. The private helpers work only through the list's adapter
 * view types, so rows are counted and found by type, not by their views.
 */
package ru.fenrivex.physical.ui.main.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;

/** The products list with Store: a products section the user collapsed stays collapsed at the next login. */
@RunWith(RobolectricTestRunner.class)
public class BaseProductsPresenterTest {

    @Test
    public void collapsedSectionIsRemembered() {
        // There must be at least one card row first, so that zero rows after the tap means the
        // section collapsed, not that there were no cards.
        Activity main = LoginHelper.demo(AppRunner.start());
        RecyclerView list = productsList(main);
        assertTrue(rows(list, Products.ITEM_CARD) > 0);

        clickHeader(list, Products.HEADER_CARDS);
        // Lets the click's work run before the rows are counted again.
        AppRunner.run(100);
        assertEquals(0, rows(list, Products.ITEM_CARD));

        // The logout and new login give a new activity, so the list has to be looked up again
        // instead of reusing the old reference.
        main = LoginHelper.demo(LoginHelper.logout(main));
        list = productsList(main);
        // Exactly one cards header shows the section itself is still listed; zero card rows under
        // it shows it was restored as collapsed.
        assertEquals(1, rows(list, Products.HEADER_CARDS));
        assertEquals(0, rows(list, Products.ITEM_CARD));
    }

    private static RecyclerView productsList(Activity main) {
        // Takes the fragment at pager position 0 and its R.id.list; this needs that fragment's
        // view to exist already.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(0).getView().findViewById(R.id.list);
    }

    /**
     * Scans every adapter position and counts those whose view type equals type; an empty adapter
     * gives 0.
     */
    private static int rows(RecyclerView list, int type) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) count++;
        }
        return count;
    }

    /**
     * Taps only the first header of the type; if no row has the type, it returns without clicking
     * and the later assertions will catch it.
     */
    private static void clickHeader(RecyclerView list, int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                // findViewHolderForAdapterPosition finds only rows that are laid out, so the row
                // is scrolled into view and the app is run before the lookup.
                list.scrollToPosition(i);
                AppRunner.run(100);
                // A section header takes taps on its title.
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_title).performClick();
                return;
            }
        }
    }
}
