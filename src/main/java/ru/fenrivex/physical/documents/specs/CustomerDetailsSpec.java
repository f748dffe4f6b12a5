/*
 * Describes the change of the customer's personal details, a kind that replaces all three screens.
 * createDocument builds a document whose form is CustomerDetailsFragment, whose signing screen
 * (step 1) is CustomerDetailsSignDocumentFragment and whose result screen (step 2) is
 * CustomerDetailsSignedDocumentFragment. The form starts from the default values, and each of the
 * two later screens is built from the DocumentDraft the flow passes in. The spec's type string is
 * what the server signs the petition under.
 */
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
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.CustomerDetailsSignDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.CustomerDetailsSignedDocumentFragment;

/**
 * Spec for changing the customer's personal details. It is never schedulable and is signed as
 * the JSON petition "customer_details".
 */
public class CustomerDetailsSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_customer_details);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new CustomerDetailsDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    /**
     * Labels the action as saving rather than signing, the same label the notifications and
     * credentials specs use.
     */
    @Override
    public int getDefaultActionTitle() {
        return R.string.customer_details_btn_save;
    }

    @Override
    public String getDocumentType() {
        return "customer_details";
    }

    private static class CustomerDetailsDocument extends AbstractDocument {
        CustomerDetailsDocument(CustomerDetailsSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return CustomerDetailsFragment.newInstance(getDefaultValues());
        }

        /**
         * Despite the method name this is the signing screen, step 1. The returned fragment
         * receives the sign presenters' callbacks, such as onPreSignComplete, onSubstituteCode and
         * onSignFatalError.
         */
        @Override
        public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
            return CustomerDetailsSignDocumentFragment.newInstance(draft);
        }

        /**
         * The result screen, step 2, built from the draft passed in. DocumentActivity requires it
         * to be a SignedDocumentFragment.
         */
        @Override
        public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
            return CustomerDetailsSignedDocumentFragment.newInstance(draft);
        }
    }
}
