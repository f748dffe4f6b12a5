/*
 * Describes the SBPay accounts document to the document framework: its title and icon resources,
 * the "custom_petition" type and the rule that it cannot be scheduled. createDocument wraps the
 * default values in a nested document whose only override is the form, an SbpayAccountsFragment
 * built from those same values.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpayAccountsFragment;

/**
 * Spec for choosing the accounts available to SBPay. Its form hides the create button, so the
 * document never reaches signing.
 */
public class SbpayAccountsSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_sbpay_accounts);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new SbpayAccountsDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        // Returning false keeps this document out of scheduled payments.
        return false;
    }

    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_sbp_small;
    }

    @Override
    public String getDocumentType() {
        return "custom_petition";
    }

    private static class SbpayAccountsDocument extends AbstractDocument {
        SbpayAccountsDocument(SbpayAccountsSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            // The default values given to createDocument reach the fragment unchanged through
            // getDefaultValues.
            return SbpayAccountsFragment.newInstance(getDefaultValues());
        }
    }
}
