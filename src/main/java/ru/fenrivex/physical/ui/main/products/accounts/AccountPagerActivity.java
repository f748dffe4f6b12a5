/*
 * Shows the session's accounts, without those of type loan, in a pager of AccountFragment pages
 * titled by account name. The start intent carries only the tapped account's number. onCreate
 * rebuilds the filtered list from the session, closes the screen when it is empty, and opens the
 * page whose number matches.
 */
package ru.fenrivex.physical.ui.main.products.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.isfront.api.model.Account;

/**
 * Pages through the customer's accounts as the products list shows them (loan accounts left out),
 * starting at the one that was tapped.
 */
public class AccountPagerActivity extends AbstractProductPagerActivity<Account> {

    private static final String EXTRA_DATA = "data";

    public static Intent getStartIntent(Context context, Account account) {
        Intent intent = new Intent(context, AccountPagerActivity.class);
        // Only the number travels; the accounts are read from the session.
        intent.putExtra(EXTRA_DATA, account.number);
        return intent;
    }

    @Inject Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // session is first read in getAccounts() just below, so this injection must stay above
        // that call.
        App.injector().inject(this);

        List<Account> accounts = getAccounts();
        if (accounts.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new AccountFragmentAdapter(getSupportFragmentManager(), accounts));
        pager.setCurrentItem(getCurrentPosition(accounts));
    }

    private List<Account> getAccounts() {
        // A null list from the session is treated like an empty one, which ends in finish().
        List<Account> all = session.accounts().get();
        List<Account> accounts = new ArrayList<>();
        if (all != null) {
            for (Account account : all) {
                // The literal comes first so a null type counts as not a loan and the account is
                // kept.
                if (!"loan".equals(account.type)) accounts.add(account);
            }
        }
        return accounts;
    }

    private int getCurrentPosition(List<Account> accounts) {
        String number = getIntent().getStringExtra(EXTRA_DATA);
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).number.equals(number)) return i;
        }
        // Without a match, as with a missing extra or an account no longer in the session, the
        // first page is shown.
        return 0;
    }

    static class AccountFragmentAdapter extends ProductFragmentAdapter<Account, AccountFragment> {

        AccountFragmentAdapter(FragmentManager fm, List<Account> dataset) {
            super(fm, dataset);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataset.get(position).name;
        }

        @Override
        protected AccountFragment createFragment(Account product) {
            return AccountFragment.newInstance(product);
        }
    }
}
