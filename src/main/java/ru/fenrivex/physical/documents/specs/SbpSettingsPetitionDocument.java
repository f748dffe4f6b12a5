/*
 * Document for the SBP settings petition. Its entry step is an SbpSettingsFragment, and its main
 * button uses the signing-proceed label.
 */
package ru.fenrivex.physical.documents.specs;

import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.sbp.SbpSettingsFragment;

class SbpSettingsPetitionDocument extends AbstractDocument {
	SbpSettingsPetitionDocument(IDocumentSpec spec, Bundle defaultValues) {
		super(spec, defaultValues);
	}

	@Override
	public SbpSettingsFragment createDocumentFragment() {
		return SbpSettingsFragment.newInstance();
	}

	@Override
	public int getActionTitle() {
		return R.string.signing_proceed;
	}
}
