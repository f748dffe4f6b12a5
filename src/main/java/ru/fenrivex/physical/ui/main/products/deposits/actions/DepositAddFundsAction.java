/*
 * Add-funds action for a deposit. For a ruble deposit it opens an account-transfer document
 * pre-filled with the deposit as payee. For any other currency it opens the currency rates screen.
 * The icon and title describe how the action is shown.
 */
package ru.fenrivex.physical.ui.main.products.deposits.actions;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.Deposit;

public class DepositAddFundsAction extends AbstractProductAction<Deposit> {
    @Override
    public void execute(Context ctx, Deposit product) {
        // Only the exact code "RUB" takes the transfer path. A null currency goes to the rates
        // screen, because equals is called on the literal.
        if ("RUB".equals(product.currency))
            openDocument(ctx, new AccountTransferSpec().createDocument(TemplateArgs.payee(product)));
        else openCurrencyRates(ctx);
    }

    private void openDocument(Context ctx, IDocument document) {
        Intent intent = DocumentActivity.fromDocument(ctx, document);
        ctx.startActivity(intent);
    }

    private void openCurrencyRates(Context ctx) {
        Intent intent = new Intent(ctx, CurrencyRatesActivity.class);
        ctx.startActivity(intent);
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
