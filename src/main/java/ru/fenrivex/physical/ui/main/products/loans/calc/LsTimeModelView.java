package ru.fenrivex.physical.ui.main.products.loans.calc;

import android.content.Context;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.LoanSettings;

/**
 * A term of the chosen loan kind in the calculator's second spinner, e.g. "2 года".
 */
class LsTimeModelView extends ModelView<LoanSettings.Time> {

    final String title;

    LsTimeModelView(Context context, LoanSettings.Time time) {
        super(time);
        this.title = LoanUtils.getFormattedLoanSettingsTime(context, time);
    }
}
