/*
 * Describes transfers to another client of the bank. The spec returns its title and the payment
 * type, and createDocument yields a document that opens InternalTransferFragment with the default
 * values. The icons, action title and scheduling flag are inherited from AbstractDocumentSpec.
 * InternalTransferSpecLegacy shares the title resource and the type, and differs only in its form.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragment;

/**
 * Spec for transfers to a bank client's account, the way used when payments to corporate accounts
 * are enabled. It may be scheduled.
 */
public class InternalTransferSpec extends AbstractDocumentSpec {

    /**
     * Uses the same title resource as InternalTransferSpecLegacy, so both kinds show the same
     * default title.
     */
    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_internal_transfer);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new InternalTransferDocument(this, defaultValues);
    }

    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class InternalTransferDocument extends AbstractDocument {
        InternalTransferDocument(InternalTransferSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * Builds the newer form from the stored default values.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return InternalTransferFragment.newInstance(getDefaultValues());
        }
    }
}
