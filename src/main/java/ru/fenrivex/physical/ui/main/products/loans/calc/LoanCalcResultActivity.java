/*
 * Reads a LoanCalc.Result from the intent and builds the screen in code: a toolbar above a
 * scrolling vertical column. PmLayoutBuilder fills the column with summary rows, then a schedule
 * heading, then one row per payment. Every amount uses the result's single currency.
 */
package ru.fenrivex.physical.ui.main.products.loans.calc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.LoanSettings;

/**
 * Result of the loan calculator: the monthly payment, what the loan costs in total, and the
 * payment schedule month by month.
 */
public class LoanCalcResultActivity extends ToolbarActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_RESULT = "result";

    static Intent getStartIntent(Context context, String title, LoanCalc.Result result) {
        Intent intent = new Intent(context, LoanCalcResultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_RESULT, result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the extra put by getStartIntent, since the next line dereferences the result.
        LoanCalc.Result result = (LoanCalc.Result) getIntent().getSerializableExtra(EXTRA_RESULT);
        String currency = result.currency;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NestedScrollView scroll = new NestedScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
        // Top padding is zero on the column; the schedule heading adds the same padding above
        // itself to set the schedule apart from the summary.
        content.setPadding(padding, 0, padding, padding);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the scroll view fill all the space under the toolbar.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setTitle(R.string.loan_calc_result_title);

        // A throwaway Time lets the months reuse the term text of the spinners. For example, 24
        // months gives the years form for 2 and 18 months the months form for 18.
        LoanSettings.Time term = new LoanSettings.Time();
        term.value = result.months;

        PmLayoutBuilder builder = new PmLayoutBuilder(content);
        builder.add(R.string.loan_calc_result_kind, getIntent().getStringExtra(EXTRA_TITLE))
                .add(R.string.loan_calc_result_amount, Format.amount(result.amount, currency))
                .add(R.string.loan_calc_result_term, LoanUtils.getFormattedLoanSettingsTime(this, term))
                .add(R.string.loan_calc_result_rate, Format.percent(result.rate))
                .add(R.string.loan_calc_result_monthly_payment, Format.amount(result.monthlyPayment, currency))
                .add(R.string.loan_calc_result_overpayment, Format.amount(result.overpayment, currency))
                .add(R.string.loan_calc_result_total, Format.amount(result.totalPayment, currency));

        TextView scheduleTitle = new TextView(this);
        scheduleTitle.setText(R.string.loan_calc_result_schedule);
        scheduleTitle.setPadding(0, padding, 0, 0);
        // The heading is added as a plain view row between the summary and the monthly rows.
        builder.add(scheduleTitle);
        for (LoanCalc.Payment payment : result.schedule) {
            // The label takes the month number. The parts text takes, in order, the payment, its
            // principal, its interest and the debt left after it.
            builder.add(getString(R.string.loan_calc_result_month, payment.month),
                    getString(R.string.loan_calc_result_payment_parts,
                            Format.amount(payment.amount, currency),
                            Format.amount(payment.principal, currency),
                            Format.amount(payment.interest, currency),
                            Format.amount(payment.rest, currency)));
        }
        // Nothing appears until build runs after the last row.
        builder.build();
    }
}
