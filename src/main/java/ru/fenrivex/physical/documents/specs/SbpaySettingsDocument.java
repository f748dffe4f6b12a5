/*
 * Document for SBP settings with an entry form seeded from the default values and a result screen
 * built from a DocumentDraft. Its action button uses the transfer-sign label. Because
 * createStepTwoFragment is not overridden here, the middle step is whatever AbstractDocument
 * provides.
 */
package ru.fenrivex.physical.documents.specs;

import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SbpaySettingsSignedDocumentFragment;

class SbpaySettingsDocument extends AbstractDocument {
	protected SbpaySettingsDocument(IDocumentSpec spec, Bundle defaultValues) {
		super(spec, defaultValues);
	}

	@Override
	public IDocumentFragment createDocumentFragment() {
		return SbpaySettingsFragment.newInstance(getDefaultValues());
	}

	@Override
	public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
		// The result step takes only the draft, not the default values.
		return SbpaySettingsSignedDocumentFragment.newInstance(draft);
	}

	@Override
	public int getActionTitle() {
		return R.string.p2p_transfer_sign;
	}
}
