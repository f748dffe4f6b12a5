/*
 * Describes payments to the budget. The spec gives the title, the taxes icon and the payment type.
 * Each document built by createDocument keeps the default values and turns them into a
 * BudgetTransferFragment form. Only the form screen is specific; the signing and result screens
 * come from AbstractDocument.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferFragment;

/**
 * Spec for payments to the budget (taxes and duties by requisites). It may be scheduled.
 */
public class BudgetTransferSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_budget_transfer);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new BudgetTransferDocument(this, defaultValues);
    }

    /**
     * Overrides only the template icon with the taxes drawable; the history and customer-template
     * icons stay as inherited.
     */
    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_payment_taxes;
    }

    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class BudgetTransferDocument extends AbstractDocument {
        BudgetTransferDocument(BudgetTransferSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * Builds the form from the document's stored default values; DocumentActivity needs it to
         * be an AbstractDocumentFragment.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return BudgetTransferFragment.newInstance(getDefaultValues());
        }
    }
}
