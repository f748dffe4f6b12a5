/*
 * Describes transfers to another bank. The spec supplies its title and the payment type, and
 * createDocument wraps the default values in a document that builds ExternalTransferFragment from
 * them. The scheduling flag, icons and action title are not overridden, so they come from
 * AbstractDocumentSpec, and the signing and result screens come from AbstractDocument.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferFragment;

/**
 * Spec for transfers to another bank by requisites. It may be scheduled.
 */
public class ExternalTransferSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_external_transfer);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new ExternalTransferDocument(this, defaultValues);
    }

    /**
     * The same payment type as the other transfer specs; only the form differs.
     */
    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class ExternalTransferDocument extends AbstractDocument {
        ExternalTransferDocument(ExternalTransferSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * The form is created from the stored default values and must be an
         * AbstractDocumentFragment.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return ExternalTransferFragment.newInstance(getDefaultValues());
        }
    }
}
