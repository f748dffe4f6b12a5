package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

/**
 * Spec for linking an SBPay wallet from its token intent (the default values carry
 * "tokenIntentId"). It is never schedulable and is signed as the JSON petition
 * "sbp_pay_add_wallet".
 */
public class SbpaySettingsSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_sbpay_settings);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new SbpaySettingsDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_sbp_small;
    }

    @Override
    public String getDocumentType() {
        return "sbp_pay_add_wallet";
    }
}
