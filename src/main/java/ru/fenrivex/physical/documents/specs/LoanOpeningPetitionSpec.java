/*
 * Describes the loan application. The spec fixes its title, the proceed action label, the loan
 * icon for templates, the custom_petition type and no scheduling. createDocument gives a document
 * whose only override opens LoanOpeningPetitionFragment with the default values. The history and
 * customer-template icons, and the signing and result screens, are inherited.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanOpeningPetitionFragment;

/**
 * Spec for the loan application. It is a custom petition and never schedulable.
 */
public class LoanOpeningPetitionSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_loan_opening);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new LoanOpeningPetitionDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.signing_proceed;
    }

    /**
     * Only the template icon is set to the loan drawable; the history and customer-template icons
     * keep the inherited values.
     */
    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_payment_loan;
    }

    @Override
    public String getDocumentType() {
        return "custom_petition";
    }

    private static class LoanOpeningPetitionDocument extends AbstractDocument {
        LoanOpeningPetitionDocument(LoanOpeningPetitionSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * Opens the application form from the stored default values; DocumentActivity requires an
         * AbstractDocumentFragment.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return LoanOpeningPetitionFragment.newInstance(getDefaultValues());
        }
    }
}
