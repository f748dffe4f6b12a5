/*
 * Activity that only hosts one fragment: createFragment hands FragmentHolderActivity a new
 * GisgmpRequestListFragment, and getStartIntent builds the intent that opens this screen.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.ui.base.FragmentHolderActivity;

public class GisgmpRequestListActivity extends FragmentHolderActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GisgmpRequestListActivity.class);
    }

    @Override
    protected GisgmpRequestListFragment createFragment() {
        return GisgmpRequestListFragment.newInstance();
    }
}
