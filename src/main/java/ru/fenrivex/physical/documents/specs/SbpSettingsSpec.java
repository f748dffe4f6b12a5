package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

/**
 * Spec for the SBP incoming transfer settings (the agreement opened by a deep link). It is a
 * custom petition and never schedulable.
 */
public class SbpSettingsSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.settings_item_sbp);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new SbpSettingsPetitionDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultTemplateIcon() {
        return R.drawable.ic_sbp_settings;
    }

    @Override
    public String getDocumentType() {
        return "custom_petition";
    }
}
