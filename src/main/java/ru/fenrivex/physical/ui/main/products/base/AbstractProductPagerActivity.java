package ru.fenrivex.physical.ui.main.products.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

/**
 * Pages through the customer's products of one kind, one AbstractProductFragment per product.
 * Subclasses read the products from the session after super.onCreate, set the pager's adapter and
 * select the product they were started for. The toolbar title follows the shown page.
 *
 * @param <T> the product kind
 */
public abstract class AbstractProductPagerActivity<T> extends ToolbarActivity
        implements AbstractProductFragment.Callbacks {

    protected ViewPager pager;
    protected TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pager);
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.product_tabs);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateTitle(pager.getCurrentItem());
        // A single product needs no page strip.
        if (pager.getAdapter() != null && pager.getAdapter().getCount() < 2) {
            tabs.setVisibility(android.view.View.GONE);
        }
    }

    private void updateTitle(int position) {
        if (pager.getAdapter() != null && position < pager.getAdapter().getCount()) {
            setTitle(pager.getAdapter().getPageTitle(position));
        }
    }

    /**
     * The product was removed on the server (a foreign card): this screen shows stale data, so it
     * closes and the products list, which follows the session, is shown again.
     */
    @Override
    public void onProductRemoved(Object product) {
        finish();
    }

    /**
     * One fragment per product of the dataset, made when its page is first needed.
     */
    public abstract static class ProductFragmentAdapter<P, F extends Fragment> extends FragmentStatePagerAdapter {

        protected final List<P> dataset;

        public ProductFragmentAdapter(FragmentManager fm, List<P> dataset) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.dataset = new ArrayList<>(dataset);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(dataset.get(position));
        }

        @Override
        public int getCount() {
            return dataset.size();
        }

        @Override
        public abstract CharSequence getPageTitle(int position);

        protected abstract F createFragment(P product);
    }
}
