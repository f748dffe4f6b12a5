/*
 * Describes transfers between the customer's own accounts and cards. The spec supplies the title,
 * the server type and the scheduling flag. createDocument wraps the caller's default values in a
 * document whose only override builds the AccountTransferFragment form from them, so the signing
 * and result screens are whatever AbstractDocument provides.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.AccountTransferFragment;

/**
 * Spec for transfers between the customer's own accounts and cards. The request carries no
 * schedule, so it is one-time only.
 */
public class AccountTransferSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.payments_transfer_account);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new AccountTransferDocument(this, defaultValues);
    }

    /**
     * Reports this kind as not schedulable, which matches a request that carries no schedule
     * fields.
     */
    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    /**
     * Signed under the generic payment type, the same string the other transfer and template specs
     * here return.
     */
    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class AccountTransferDocument extends AbstractDocument {
        AccountTransferDocument(AccountTransferSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * The form is built from the document's stored default values, and DocumentActivity
         * requires it to be an AbstractDocumentFragment.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return AccountTransferFragment.newInstance(getDefaultValues());
        }
    }
}
