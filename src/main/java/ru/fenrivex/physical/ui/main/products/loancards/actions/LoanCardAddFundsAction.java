package ru.fenrivex.physical.ui.main.products.loancards.actions;

import android.content.Context;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.LoanCard;

/**
 * Tops up a loan card: a transfer between own accounts with the card's account as payee (the
 * payee list holds accounts, which its PAN would not match).
 */
public class LoanCardAddFundsAction extends AbstractProductAction<LoanCard> {

    @Override
    public void execute(Context context, LoanCard card) {
        IDocument document = new AccountTransferSpec().createDocument(new TemplateArgs().putPayee(card.account).build());
        context.startActivity(DocumentActivity.fromDocument(context, document));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_action_add_funds;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_add_funds;
    }
}
