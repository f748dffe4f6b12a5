/*
 * Detail fragment for one loan card that supplies the card's actions. Adding funds is always
 * offered, and blocking is offered only while the card's state allows it.
 */
package ru.fenrivex.physical.ui.main.products.loancards;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.loancards.actions.LoanCardAddFundsAction;
import ru.fenrivex.physical.ui.main.products.loancards.actions.LoanCardBlockAction;
import ru.fenrivex.physical.utils.CardUtils;
import ru.isfront.api.model.LoanCard;

public class LoanCardFragment extends BaseLoanCardFragment {

	public static LoanCardFragment newInstance(LoanCard loanCard) {
		LoanCardFragment fragment = new LoanCardFragment();
		// Fragments are built with the no-argument constructor, so the card is handed over through
		// setProduct.
		fragment.setProduct(loanCard);

		return fragment;
	}

	@Override
	protected List<ProductAction<LoanCard>> getProductActions() {
		List<ProductAction<LoanCard>> actions = new ArrayList<>(3);
		actions.add(new LoanCardAddFundsAction());
		// The check reads the state of the card held by this fragment. When isLockable rejects
		// that state, the list holds only the add-funds action.
		if(CardUtils.isLockable(product.state)) {
			actions.add(new LoanCardBlockAction());
		}

		return actions;
	}
}
