/*
 * Pages through the loans cached in the session. The intent carries only a loan account, which
 * picks the starting page. If the session holds no loans, the activity closes before the pager is
 * set up.
 */
package ru.fenrivex.physical.ui.main.products.loans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.isfront.api.model.Loan;

/**
 * Pages through the customer's loans, starting at the one that was tapped.
 */
public class LoanPagerActivity extends AbstractProductPagerActivity<Loan> {

    private static final String EXTRA_DATA = "data";

    public static Intent getStartIntent(Context context, Loan loan) {
        Intent intent = new Intent(context, LoanPagerActivity.class);
        // Loans are known by their loan account number.
        intent.putExtra(EXTRA_DATA, loan.account);
        return intent;
    }

    @Inject Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and must come before session is read on the next
        // line.
        App.injector().inject(this);

        List<Loan> loans = session.loans().get();
        // A null or empty list would give the pager nothing to show, so the screen finishes at
        // once.
        if (loans == null || loans.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new LoanFragmentAdapter(getSupportFragmentManager(), loans));
        pager.setCurrentItem(getCurrentPosition(loans));
    }

    /**
     * Returns the index of the first loan whose account equals the extra. A null extra or no match
     * gives the first page, e.g. accounts [A, B] with extra B give 1.
     */
    private int getCurrentPosition(List<Loan> loans) {
        String account = getIntent().getStringExtra(EXTRA_DATA);
        for (int i = 0; i < loans.size(); i++) {
            if (account != null && account.equals(loans.get(i).account)) return i;
        }
        return 0;
    }

    static class LoanFragmentAdapter extends ProductFragmentAdapter<Loan, LoanFragment> {

        LoanFragmentAdapter(FragmentManager fm, List<Loan> dataset) {
            super(fm, dataset);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the loan names, in session order.
            return dataset.get(position).name;
        }

        @Override
        protected LoanFragment createFragment(Loan product) {
            return LoanFragment.newInstance(product);
        }
    }
}
