/*
 * Describes repayment of a lombard loan. The spec supplies the title, one lombard icon for bank
 * templates and another for customer templates, and the payment type. Each document opens
 * LombardTemplateFragment with the default values that describe the chosen loan. The history icon,
 * action title and scheduling flag stay inherited.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplateFragment;

/**
 * Spec for repaying a lombard loan through the lombard payment template. The default values carry
 * the chosen loan's data. It may be scheduled.
 */
public class LombardSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_lombard);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new LombardDocument(this, defaultValues);
    }

    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_payment_lombard;
    }

    /**
     * The customer's own saved templates get the separate recent-lombard drawable instead of the
     * bank template one.
     */
    @Override
    public int getDefaultCustomerTemplateIcon() {
        return R.drawable.ic_payment_recent_lombard;
    }

    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class LombardDocument extends AbstractDocument {
        LombardDocument(LombardSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * The loan's data reaches the form only through the stored default values; the form is
         * given nothing else.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return LombardTemplateFragment.newInstance(getDefaultValues());
        }
    }
}
