/*
 * Deposit screen that lists its actions in a fixed order: add funds, shown only when the deposit
 * allows incoming payments, then save requisites, then close. The product id used by the base
 * class is the deposit's account.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.deposits.actions.DepositAddFundsAction;
import ru.fenrivex.physical.ui.main.products.deposits.actions.DepositCloseAction;
import ru.fenrivex.physical.ui.main.products.deposits.actions.SaveDepositRequisitesAction;
import ru.isfront.api.model.Deposit;

public class DepositFragment extends BaseDepositFragment {


    public static DepositFragment newInstance(Deposit deposit) {
        DepositFragment fragment = new DepositFragment();
        fragment.setProduct(deposit);
        return fragment;
    }

    @Override
    protected List<ProductAction<Deposit>> getProductActions() {
        // A capacity of 2 is only the initial size, and the list grows to three when add funds is
        // included.
        final List<ProductAction<Deposit>> actions = new ArrayList<>(2);
        if (product.allowInPayments) {
            actions.add(new DepositAddFundsAction());
        }

        // The save-requisites action is kept in the inherited action field and reports back to
        // this fragment as its listener.
        action = new SaveDepositRequisitesAction();
        action.setListener(this);
        actions.add(action);

        actions.add(new DepositCloseAction());
        return actions;
    }

    @Override
    protected String getProductId() {
        return product.account;
    }
}
