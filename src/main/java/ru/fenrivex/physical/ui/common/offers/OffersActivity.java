/*
 * Screen that shows the bank's offers: it hands its base activity a new OffersFragment through
 * createFragment and sets the offers title, and callers open it with the intent from
 * getStartIntent.
 */
package ru.fenrivex.physical.ui.common.offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.FragmentHolderActivity;

/**
 * The bank's offers (drawer item "Предложения"): hosts an OffersFragment.
 */
public class OffersActivity extends FragmentHolderActivity {

    /**
     * The intent carries no extras, so the screen needs no input from its caller.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, OffersActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.offers_title);
    }

    @Override
    protected Fragment createFragment() {
        // Each call builds a new fragment instance.
        return OffersFragment.newInstance();
    }
}
