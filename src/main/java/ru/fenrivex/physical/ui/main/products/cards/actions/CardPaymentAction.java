/*
 * Opens the payment list with the card preset as payer, and supplies the icon and title resources
 * for the payment action.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import android.content.Context;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.main.payments.PaymentListActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.Card;

public class CardPaymentAction extends AbstractProductAction<Card> {

    @Override
    public void execute(Context context, Card card) {
        // The card goes in as payer here, while the add-funds action passes it as payee.
        context.startActivity(PaymentListActivity.getStartIntent(context, TemplateArgs.payer(card)));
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
