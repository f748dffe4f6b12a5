/*
 * Starts the add-funds flow for a card and supplies the icon and title resources for the action. A
 * foreign card gets a bank-foreign P2P transfer document with the card as payee. Any other card
 * gets an account transfer document with the card as payee. Either document is then opened in
 * DocumentActivity.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.P2pTransferSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.Card;

public class CardAddFundsAction extends AbstractProductAction<Card> {

    public CardAddFundsAction(boolean p2pEnabled) {

    }

    @Override
    public void execute(Context context, Card product) {
        // Only the foreignCard flag picks the document type, and both branches end in
        // openDocument.
        if (product.foreignCard) {
            IDocument p2p = new P2pTransferSpec().createDocument(P2pTransferModel.Type.BANK_FOREIGN, TemplateArgs.payee(product));
            openDocument(context, p2p);
        } else {
            makeAccountTransfer(context, product);
        }
    }

    private void makeAccountTransfer(Context context, Card card) {
        AccountTransferSpec spec = new AccountTransferSpec();
        IDocument doc = spec.createDocument(TemplateArgs.payee(card));
        openDocument(context, doc);
    }

    /**
     * Wraps the prepared document in DocumentActivity's start intent and launches it from the
     * caller's context.
     */
    private void openDocument(Context context, IDocument doc) {
        Intent intent = DocumentActivity.fromDocument(context, doc);
        context.startActivity(intent);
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
