/*
 * Precomputes the three display strings of a loan row: a human-readable date, the series and
 * number, and the amount formatted in rubles.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.LombardLoan;

public class LombardLoanModelView extends ModelView<LombardLoan> {

	public final String date;
	public final String number;
	public final String amount;

	public LombardLoanModelView(LombardLoan model) {
		super(model);
		date = Format.toHumanDate(model.date);
		number = model.seriesAndNumber;
		amount = Format.amount(model.amount, "RUB");
	}
}
