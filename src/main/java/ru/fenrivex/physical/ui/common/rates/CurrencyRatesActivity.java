/*
 * Screen that holds a single CurrencyRatesFragment, supplied through the createFragment hook of
 * FragmentHolderActivity.
 */
package ru.fenrivex.physical.ui.common.rates;

import androidx.fragment.app.Fragment;

import ru.fenrivex.physical.ui.base.FragmentHolderActivity;

public class CurrencyRatesActivity extends FragmentHolderActivity {

    @Override protected Fragment createFragment() {
        return CurrencyRatesFragment.newInstance();
    }
}
