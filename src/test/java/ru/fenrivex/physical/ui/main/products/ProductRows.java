package ru.fenrivex.physical.ui.main.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;

/** The products tab's rows as a user sees them: counted by type, tapped, and a product's page actions. */
public final class ProductRows {

    /** Row types for tests outside this package (Products is package-private). */
    public static final int CARD = Products.ITEM_CARD;
    public static final int LOAN = Products.ITEM_LOAN;
    public static final int LOAN_INFO = Products.ITEM_LOAN_INFO;

    private ProductRows() {
    }

    /** The products list of the main screen, once it shows the cards. */
    public static RecyclerView list(Activity main) {
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> count(list, Products.ITEM_CARD) > 0));
        return list;
    }

    public static int count(RecyclerView list, int type) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) count++;
        }
        return count;
    }

    /** The view of the index-th row of the type, scrolled into sight. */
    public static View row(RecyclerView list, int type, int index) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type && index-- == 0) {
                list.scrollToPosition(i);
                AppRunner.run(100);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** Taps the index-th row of the type and returns the screen it opens. */
    public static Activity open(Activity main, int type, int index) {
        row(list(main), type, index).performClick();
        return AppRunner.followNext(main);
    }

    /** Taps the index-th banner of the cards section's carousel (the bank's order) and returns the screen it opens. */
    public static Activity banner(Activity main, int index) {
        RecyclerView banners = (RecyclerView) row(list(main), Products.ITEM_BANNER, 0);
        banners.scrollToPosition(index);
        AppRunner.run(200);
        banners.findViewHolderForAdapterPosition(index).itemView.performClick();
        return AppRunner.followNext(main);
    }

    /** The view of the product a product screen (pager) shows. */
    public static View page(Activity pager) {
        ViewPager pages = pager.findViewById(R.id.pager);
        assertTrue(AppRunner.until(() -> pages.getAdapter() != null));
        Fragment shown = (Fragment) ((FragmentStatePagerAdapter) pages.getAdapter()).instantiateItem(pages, pages.getCurrentItem());
        assertTrue(AppRunner.until(() -> shown.getView() != null));
        return shown.getView();
    }

    /** Taps the row of a product page's actions tab that shows the title. */
    public static void action(View page, String title) {
        View row = AppRunner.withText(page.findViewById(R.id.layout_tabs), title);
        assertNotNull("no action " + title, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }
}
