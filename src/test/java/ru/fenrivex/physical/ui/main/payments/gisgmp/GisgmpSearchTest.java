/*
 * Robolectric test that walks the state-charge search from the category screen to a budget
 * payment. The taxes title opens the data screen, where the tab tagged 1 is selected before an INN
 * is entered and submitted. Each following screen is taken with next from the intents the clicks
 * start, in order: the request list, the charge list, then the payment. Each list is awaited until
 * it holds one row. The payment screen must show the expected UIN and host a
 * BudgetTransferFragment.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferFragment;
import ru.fenrivex.physical.ui.widgets.textHistoryView.TextHistoryView;

/** Taxes searched by INN create a request with its charge; paying the charge opens a budget payment with its UIN. */
@RunWith(RobolectricTestRunner.class)
public class GisgmpSearchTest {

    @Test
    public void innSearchListsTheChargeAndPaysIt() {
        Activity category = AppRunner.open(GisgmpCategoryActivity.getStartIntent(LoginHelper.login("ivanov", "Qwerty123")));
        category.findViewById(R.id.fns_title).performClick();
        Activity data = AppRunner.open(next());
        TabLayout tabs = data.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tag is cast to int, so each tab must carry an Integer tag; every tab whose tag
            // is 1 gets selected.
            if ((int) tabs.getTabAt(i).getTag() == 1) tabs.getTabAt(i).select();
        }
        ((TextHistoryView) data.findViewById(R.id.field_inn)).setCurrentValue("230412345678");
        data.findViewById(R.id.btn_proceed).performClick();
        AppRunner.run(1000);

        Activity requests = AppRunner.open(next());
        RecyclerView requestList = requests.findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> requestList.getChildCount() == 1));
        // The request row states its charge count, here one.
        assertEquals("Начислений: 1", ((TextView) requestList.getChildAt(0).findViewById(R.id.count)).getText().toString());
        requestList.getChildAt(0).performClick();
        AppRunner.run(500);

        Activity charges = AppRunner.open(next());
        RecyclerView chargeList = charges.findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> chargeList.getChildCount() == 1));
        assertEquals("3 480.00 RUB", ((TextView) chargeList.getChildAt(0).findViewById(R.id.text_amount)).getText().toString());
        chargeList.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        AppRunner.run(500);

        FragmentActivity payment = (FragmentActivity) AppRunner.open(next());
        assertTrue(AppRunner.until(() -> AppRunner.withText(payment.getWindow().getDecorView(), "18210223000012345678") != null));
        assertTrue(payment.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BudgetTransferFragment);
    }

    /**
     * awaitStart comes first; getNextStartedActivity then removes the oldest recorded intent, or
     * returns null when none is left, so each call must match one started screen in order.
     */
    private static Intent next() {
        AppRunner.awaitStart();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }
}
