/*
 * Document for an SBP transfer that supplies two steps. First comes an entry form seeded with the
 * document's default values, then a signing screen built from a DocumentDraft.
 */
package ru.fenrivex.physical.documents.specs;

import android.os.Bundle;

import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignFragment;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpTransferSignFragment;

class SbpTransferDocument extends AbstractDocument {
	SbpTransferDocument(IDocumentSpec spec, Bundle defaultValues) {
		super(spec, defaultValues);
	}

	@Override
	public IDocumentFragment createDocumentFragment() {
		// The form is created with the defaults kept by the base document, so values given to
		// createDocument can reach it.
		return SbpTransferFragment.newInstance(getDefaultValues());
	}

	@Override
	public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
		// The signing step receives only the draft and does not use the default values.
		return SbpTransferSignFragment.newInstance(draft);
	}
}
