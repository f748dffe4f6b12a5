/*
 * Loan fragment that keeps the base header and tabs but offers a single repay action. newInstance
 * hands the loan over through setProduct.
 */
package ru.fenrivex.physical.ui.main.products.loans;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.loans.actions.LoanRepayAction;
import ru.isfront.api.model.Loan;

public class LoanFragment extends BaseLoanFragment {

	public static LoanFragment newInstance(Loan loan) {
		LoanFragment fragment = new LoanFragment();
		fragment.setProduct(loan);

		return fragment;
	}

	@Override
	protected List<ProductAction<Loan>> getProductActions() {
		// Only the repay action is offered, and the base class's payment-schedule action is not
		// included.
		List<ProductAction<Loan>> actions = new ArrayList<>();
		actions.add(new LoanRepayAction());

		return actions;
	}
}
