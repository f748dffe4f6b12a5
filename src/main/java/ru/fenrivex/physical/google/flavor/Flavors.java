/*
 * Lists the fragments that the main and info activities show for this build, in display order.
 * Every call builds new fragment instances.
 */
package ru.fenrivex.physical.google.flavor;

import java.util.Arrays;
import java.util.List;

import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.google.ui.common.atms.AtmsFragment;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.common.news.NewsListFragment;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesFragment;
import ru.fenrivex.physical.ui.login.LoginHolderFragment;
import ru.fenrivex.physical.ui.main.history.HistoryFragment;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.products.ProductsFragment;

public class Flavors implements Flavor {

    @Override
    public List<BaseFragment> getMainActivityFragments() {
        // Six entries, from products to ATMs. Arrays.asList returns a fixed-size list, so callers
        // cannot add or remove items.
        return Arrays.asList(
                ProductsFragment.newInstance(),
                PaymentListFragment.newInstance(),
                CurrencyRatesFragment.newInstance(),
                HistoryFragment.newInstance(),
                NewsListFragment.newInstance(),
                AtmsFragment.newInstance()
        );
    }

    @Override
    public List<BaseFragment> getInfoActivityFragments() {
        // The info list starts with the login holder and then has rates, ATMs and news, each a
        // separate instance from the ones in the main list.
        return Arrays.asList(
                LoginHolderFragment.newInstance(),
                CurrencyRatesFragment.newInstance(),
                AtmsFragment.newInstance(),
                NewsListFragment.newInstance()
        );
    }
}
