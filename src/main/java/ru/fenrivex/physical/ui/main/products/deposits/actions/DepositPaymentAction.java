/*
 * Payment action for a deposit: it opens the payment list with the deposit pre-set as payer, so
 * payments started there are drawn from this deposit.
 */
package ru.fenrivex.physical.ui.main.products.deposits.actions;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.main.payments.PaymentListActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.Deposit;

public class DepositPaymentAction extends AbstractProductAction<Deposit> {
    @Override
    public void execute(Context ctx, Deposit product) {
        // TemplateArgs.payer puts the deposit on the payer side, whereas the add-funds action
        // passes it through TemplateArgs.payee.
        Intent intent = PaymentListActivity.getStartIntent(ctx, TemplateArgs.payer(product));
        ctx.startActivity(intent);
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_action_payment;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_payment;
    }
}
