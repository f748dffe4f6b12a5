package ru.fenrivex.physical.ui.main.products.loans.calc;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.LoanSettings;

/**
 * A loan kind in the calculator's first spinner.
 */
class LsModelView extends ModelView<LoanSettings> {

    final String title;
    /** The currency loans of this kind are given in. */
    final String currency;

    LsModelView(LoanSettings settings, String currency) {
        super(settings);
        this.title = settings.name;
        this.currency = currency;
    }
}
