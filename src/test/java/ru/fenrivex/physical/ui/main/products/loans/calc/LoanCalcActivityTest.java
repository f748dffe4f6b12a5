/*
 * Logs in, opens the loan calculator from the banner at index LOAN_CALC_BANNER, and checks two
 * outcomes: the chosen loan kind's minimum refuses a small amount, and a valid amount opens the
 * result screen with the annuity. Both spinners fill asynchronously, so the test waits for their
 * item counts before it picks the first kind and the first term. The refusal is read from the
 * amount field's own error view. The result screen gets the computed LoanCalc.Result as its
 * "result" extra.
 */
package ru.fenrivex.physical.ui.main.products.loans.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.ProductRows;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

/** The "loan_calc" banner opens the calculator; an amount below the kind's minimum is refused, a valid one gives the annuity. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalcActivityTest {

    /** The bank's fifth banner is "loan_calc". */
    private static final int LOAN_CALC_BANNER = 4;

    @Test
    public void calculatorRefusesTooLittleAndShowsTheAnnuity() {
        Activity calc = ProductRows.banner(LoginHelper.login("ivanov", "Qwerty123"), LOAN_CALC_BANNER);
        assertTrue(calc instanceof LoanCalcActivity);
        PmSpinner<?> kinds = calc.findViewById(R.id.spinner_ls);
        // Exactly two loan kinds must be loaded before index 0 can be chosen. The term spinner
        // below follows the same pattern with three terms.
        assertTrue(AppRunner.until(() -> kinds.getItems() != null && kinds.getItems().size() == 2));
        kinds.setCurrentValue(0);
        PmSpinner<?> terms = calc.findViewById(R.id.spinner_ls_time);
        assertTrue(AppRunner.until(() -> terms.getItems() != null && terms.getItems().size() == 3));
        terms.setCurrentValue(0);
        PmEditField amount = calc.findViewById(R.id.field_amount);

        amount.setCurrentValue("1000");
        calc.findViewById(R.id.btn_calc).performClick();
        TextView error = amount.findViewById(R.id.text_error);
        assertTrue(AppRunner.until(() -> error.getText().toString().startsWith("Минимальная сумма")));
        // The minimum is checked loosely: the message only has to contain "30". The text is passed
        // as the assertion message, so a failure shows what was actually displayed.
        assertTrue(error.getText().toString(), error.getText().toString().contains("30"));

        // The button takes one tap a frame.
        AppRunner.run(200);
        amount.setCurrentValue("120000");
        calc.findViewById(R.id.btn_calc).performClick();
        Activity result = AppRunner.followNext(calc);
        assertTrue(result instanceof LoanCalcResultActivity);
        LoanCalc.Result shown = (LoanCalc.Result) result.getIntent().getSerializableExtra("result");
        assertEquals(12, shown.months);
        assertEquals(17.9, shown.rate, 0.001);
        // The expected payment agrees with the annuity formula: monthly rate r = 0.179/12 ≈
        // 0.014917 and (1+r)^12 ≈ 1.19445, so 120000·r/(1−1/1.19445) ≈ 1790.0/0.16279 ≈ 10995.89.
        assertEquals(10995.89, shown.monthlyPayment, 0.001);
        // There is one schedule row per month, so the size matches the 12-month term, and the last
        // row's label must appear on screen.
        assertEquals(12, shown.schedule.size());
        assertTrue(AppRunner.withText(result.getWindow().getDecorView(), "Месяц 12") != null);
    }
}
