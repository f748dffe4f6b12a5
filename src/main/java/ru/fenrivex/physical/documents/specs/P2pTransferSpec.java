package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignFragment;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.EcommerceDocumentSignFragment;

/**
 * Spec for card-to-card transfers where one card is another bank's. The card data is confirmed
 * through the e-commerce redirect before signing. It is one-time only.
 */
public class P2pTransferSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_p2p_transfer);
    }

    /**
     * A transfer from the customer's card to another bank's card.
     */
    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return createDocument(P2pTransferModel.Type.BANK_FOREIGN, defaultValues);
    }

    /**
     * @param type BANK_FOREIGN from the customer's card to another bank's, FOREIGN_BANK the other
     *             way round
     */
    public IDocument createDocument(P2pTransferModel.Type type, Bundle defaultValues) {
        return new P2pTransferDocument(this, type, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.p2p_transfer_sign;
    }

    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_transfer_p2p;
    }

    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class P2pTransferDocument extends AbstractDocument {
        private final P2pTransferModel.Type type;

        P2pTransferDocument(P2pTransferSpec spec, P2pTransferModel.Type type, Bundle defaultValues) {
            super(spec, defaultValues);
            this.type = type;
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return P2pTransferFragment.newInstance(type, getDefaultValues());
        }

        @Override
        public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
            return EcommerceDocumentSignFragment.newInstance(draft);
        }
    }
}
