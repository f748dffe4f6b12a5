/*
 * Describes the customer's notification settings petition, with a dedicated screen at each of the
 * three steps. The form, CustomerNotificationsFragment, is seeded with the default values.
 * CustomerNotificationsSignFragment handles signing and CustomerNotificationsSignedFragment shows
 * the result, both built from the DocumentDraft the flow supplies. The spec's type string is the
 * one the server signs the petition under, and the action is labelled as saving.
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
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.CustomerNotificationsSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.CustomerNotificationsSignedFragment;

/**
 * Spec for the customer's notification settings. It is never schedulable and is signed as the
 * JSON petition "customerNf_schema".
 */
public class CustomerNotificationsSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.settings_item_notifications);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new CustomerNotificationsDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    /**
     * Reuses the save label from customer details, so the button reads as saving settings rather
     * than signing.
     */
    @Override
    public int getDefaultActionTitle() {
        return R.string.customer_details_btn_save;
    }

    /**
     * Returned verbatim, mixed case included, wherever the signing step asks for the document
     * type.
     */
    @Override
    public String getDocumentType() {
        return "customerNf_schema";
    }

    private static class CustomerNotificationsDocument extends AbstractDocument {
        CustomerNotificationsDocument(CustomerNotificationsSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return CustomerNotificationsFragment.newInstance(getDefaultValues());
        }

        /**
         * This is step 1, the signing screen, whatever the method name says. It must implement
         * IDocumentSignFragment to receive the pre-sign, code and sign results.
         */
        @Override
        public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
            return CustomerNotificationsSignFragment.newInstance(draft);
        }

        /**
         * This is step 2, the result screen; DocumentActivity requires a SignedDocumentFragment
         * here.
         */
        @Override
        public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
            return CustomerNotificationsSignedFragment.newInstance(draft);
        }
    }
}
