/*
 * Shows a swipeable pager over the deposits kept in the session, opened at the deposit that was
 * tapped. The start intent carries the deposit's account number. onCreate injects the session,
 * reads the deposit list, builds one page per deposit, and finds the starting page with
 * getCurrentPosition. The list must be read only after injection.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.isfront.api.model.Deposit;

/**
 * Pages through the customer's deposits, starting at the one that was tapped.
 */
public class DepositPagerActivity extends AbstractProductPagerActivity<Deposit> {

    /**
     * Key of the account number extra; getStartIntent writes it and getCurrentPosition reads it.
     */
    private static final String EXTRA_DATA = "data";

    public static Intent getStartIntent(Context context, Deposit deposit) {
        Intent intent = new Intent(context, DepositPagerActivity.class);
        // Deposits are known by their account number.
        intent.putExtra(EXTRA_DATA, deposit.account);
        return intent;
    }

    /**
     * Set by App.injector().inject in onCreate and null before that call.
     */
    @Inject Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);

        List<Deposit> deposits = session.deposits().get();
        // With a null or empty list there is nothing to page, so the activity closes instead of
        // showing an empty pager.
        if (deposits == null || deposits.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new DepositFragmentAdapter(getSupportFragmentManager(), deposits));
        pager.setCurrentItem(getCurrentPosition(deposits));
    }

    /**
     * Scans the list and returns the index of the first deposit whose account equals the extra, or
     * 0 if none matches. For example, with accounts A, B and C and the extra B, it returns 1.
     * equals is called on each deposit's account, so those values must be non-null, while a null
     * extra simply matches nothing.
     */
    private int getCurrentPosition(List<Deposit> deposits) {
        String account = getIntent().getStringExtra(EXTRA_DATA);
        for (int i = 0; i < deposits.size(); i++) {
            if (deposits.get(i).account.equals(account)) return i;
        }
        return 0;
    }

    static class DepositFragmentAdapter extends ProductFragmentAdapter<Deposit, DepositFragment> {

        DepositFragmentAdapter(FragmentManager fm, List<Deposit> dataset) {
            super(fm, dataset);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the deposit's name field, used without formatting.
            return dataset.get(position).name;
        }

        @Override
        protected DepositFragment createFragment(Deposit product) {
            return DepositFragment.newInstance(product);
        }
    }
}
