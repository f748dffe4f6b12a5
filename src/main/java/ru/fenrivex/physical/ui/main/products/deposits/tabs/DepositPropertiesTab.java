/*
 * Lists a deposit's contract details as label/value rows in its properties tab. The base tab
 * passes in a layout builder, each add pairs a string resource with a value formatted here, and
 * build finishes the layout after the last row.
 */
package ru.fenrivex.physical.ui.main.products.deposits.tabs;

import android.content.Context;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPropertiesTab;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Deposit;

public class DepositPropertiesTab extends AbstractProductPropertiesTab<Deposit> {

	public DepositPropertiesTab(Context context, Deposit product) {
		super(context, product);
	}

	@Override
	protected void fillProductData(PmLayoutBuilder builder) {
		builder.add(R.string.deposit_prop_contract_number, product.contractNumber);
		builder.add(R.string.deposit_prop_contract_date, Format.toHumanDate(product.contractDate));
		builder.add(R.string.deposit_prop_end_date, Format.toHumanDate(product.endDate));
		builder.add(R.string.deposit_prop_term, product.duration);
		builder.add(R.string.deposit_prop_rate, Format.percent(product.rate));
		// Prolongation and the debit-possibility date are shown only when the app flavor is not
		// corporate, so corporate builds get just the five rows above.
		if(!App.core().getFlavor().isCorporate()) {
			builder.add(R.string.deposit_prop_prolong, product.prolongation);
			builder.add(R.string.deposit_prop_date, Format.toHumanDate(product.datePossibilityToDebit));
		}
		builder.build();
	}
}
