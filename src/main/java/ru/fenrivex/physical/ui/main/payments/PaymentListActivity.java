package ru.fenrivex.physical.ui.main.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.FragmentHolderActivity;

/**
 * The payments catalogue on its own screen, opened from a product's "Payment" action. The params
 * (such as the payer from TemplateArgs.payer) reach every document started from it.
 */
public class PaymentListActivity extends FragmentHolderActivity {

    private static final String EXTRA_PARAMS = "params";

    public static Intent getStartIntent(Context context, Bundle params) {
        Intent intent = new Intent(context, PaymentListActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payments_title);
    }

    @Override
    protected Fragment createFragment() {
        return PaymentListFragment.newInstance(getIntent().getBundleExtra(EXTRA_PARAMS));
    }
}
