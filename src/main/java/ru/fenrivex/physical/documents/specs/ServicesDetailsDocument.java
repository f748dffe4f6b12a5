/*
 * Document for the services-details petition that overrides all three steps: an entry form seeded
 * with default values, a signing screen and a result screen. The signing and result screens are
 * each built from a DocumentDraft. It also gives the signing step its own localized title in place
 * of the base one.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignFragment;
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ServicesDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.ServicesDetailsSignDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.ServicesDetailsSignedDocumentFragment;

class ServicesDetailsDocument extends AbstractDocument {

	protected ServicesDetailsDocument(IDocumentSpec spec, Bundle defaultValues) {
		super(spec, defaultValues);
	}

	@Override
	public IDocumentFragment createDocumentFragment() {
		return ServicesDetailsFragment.newInstance(getDefaultValues());
	}

	@Override
	public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
		return ServicesDetailsSignDocumentFragment.newInstance(draft);
	}

	@Override
	public String getSignTitle(Context context) {
		return context.getString(R.string.services_details_title_sign);
	}

	@Override
	public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
		return ServicesDetailsSignedDocumentFragment.newInstance(draft);
	}
}
