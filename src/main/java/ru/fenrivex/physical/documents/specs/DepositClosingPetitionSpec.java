package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseDepositPetitionFragment;
import ru.fenrivex.physical.ui.main.products.deposits.CloseDepositSignedDocumentFragment;

/**
 * Spec for the petition to close a deposit. It is a custom petition and never schedulable. The
 * default values name the deposit and, to sign an existing petition, its "@@payment_id".
 */
public class DepositClosingPetitionSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_deposit_closing);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new DepositClosingPetitionDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.deposit_petition_sign;
    }

    @Override
    public String getDocumentType() {
        return "custom_petition";
    }

    private static class DepositClosingPetitionDocument extends AbstractDocument {
        DepositClosingPetitionDocument(DepositClosingPetitionSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return CloseDepositPetitionFragment.newInstance(getDefaultValues());
        }

        /** The result step leads on to the deposit petitions list. */
        @Override
        public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
            return CloseDepositSignedDocumentFragment.newInstance(draft);
        }
    }
}
