package ru.fenrivex.physical.ui.main.products.deposits.actions;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.DepositClosingPetitionSpec;
import ru.fenrivex.physical.templates.models.CloseDepositPetition;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.isfront.api.model.Deposit;

/**
 * Opens the petition to close the deposit, with the deposit preselected; the customer picks the
 * account the money goes to and signs it.
 */
public class DepositCloseAction extends AbstractProductAction<Deposit> {

    @Override
    public void execute(Context context, Deposit deposit) {
        // The same keys as a repeated closing petition from the petitions list.
        Bundle args = new Bundle();
        args.putString(CloseDepositPetition.FIELD_DEPOSIT, deposit.account);
        args.putString(CloseDepositPetition.DEPOSIT_ACCOUNT_NUMBER, deposit.account);
        IDocument document = new DepositClosingPetitionSpec().createDocument(args);
        context.startActivity(DocumentActivity.fromDocument(context, document));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_close;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_close_deposit;
    }
}
