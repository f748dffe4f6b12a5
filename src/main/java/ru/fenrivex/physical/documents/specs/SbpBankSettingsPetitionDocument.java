package ru.fenrivex.physical.documents.specs;

import android.os.Bundle;

import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsFragment;

/**
 * SBP bank settings: the default bank, SBPay accounts and phone confirmation start from its form.
 * Signing and the result are the default steps.
 */
class SbpBankSettingsPetitionDocument extends AbstractDocument {
    SbpBankSettingsPetitionDocument(IDocumentSpec spec, Bundle defaultValues) {
        super(spec, defaultValues);
    }

    @Override
    public SbpBankSettingsFragment createDocumentFragment() {
        return SbpBankSettingsFragment.newInstance();
    }
}
