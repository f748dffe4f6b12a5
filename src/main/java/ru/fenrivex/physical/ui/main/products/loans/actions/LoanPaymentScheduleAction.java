/*
 * A product action for loans with a calendar icon and a payment schedule title. Running it opens
 * LoanPaymentsActivity for the given loan.
 */
package ru.fenrivex.physical.ui.main.products.loans.actions;

import android.content.Context;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.fenrivex.physical.ui.main.products.loans.payments.LoanPaymentsActivity;
import ru.isfront.api.model.Loan;

/**
 * Shows the loan's payment schedule.
 */
public class LoanPaymentScheduleAction extends AbstractProductAction<Loan> {

    @Override
    public void execute(Context context, Loan loan) {
        // The whole loan goes into the intent, which the schedule screen needs for both its
        // subtitle and its request.
        context.startActivity(LoanPaymentsActivity.getStartIntent(context, loan));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_filter_calendar;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_payment_schedule;
    }
}
