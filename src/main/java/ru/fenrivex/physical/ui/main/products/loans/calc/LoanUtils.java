package ru.fenrivex.physical.ui.main.products.loans.calc;

import android.content.Context;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.LoanSettings;

/**
 * Texts shared by the loan calculator and the loan petition.
 */
public final class LoanUtils {

    private static final int MONTHS_IN_YEAR = 12;

    private LoanUtils() {
    }

    /**
     * A term in months as text: whole years in years ("1 год", "5 лет"), anything else in months
     * ("18 месяцев").
     */
    public static String getFormattedLoanSettingsTime(Context context, LoanSettings.Time time) {
        final int months = time.value != null ? time.value : 0;
        if (months > 0 && months % MONTHS_IN_YEAR == 0) {
            final int years = months / MONTHS_IN_YEAR;
            return context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format_years, years, years);
        }
        return context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format_month, months, months);
    }
}
