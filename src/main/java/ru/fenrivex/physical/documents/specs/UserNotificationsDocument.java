/*
 * Document for the user-notifications settings petition that overrides the entry form, the signing
 * and result steps, and the signing title. The entry form receives the default values, while the
 * signing and result fragments are each built from a DocumentDraft.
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
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.UserNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.UserNotificationsSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.UserNotificationsSignedFragment;

class UserNotificationsDocument extends AbstractDocument {
	protected UserNotificationsDocument(IDocumentSpec spec, Bundle defaultValues) {
		super(spec, defaultValues);
	}

	@Override
	public String getSignTitle(Context context) {
		return context.getString(R.string.user_ntfs_sign_title);
	}

	@Override
	public IDocumentFragment createDocumentFragment() {
		return UserNotificationsFragment.newInstance(getDefaultValues());
	}

	@Override
	public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
		return UserNotificationsSignFragment.newInstance(draft);
	}

	@Override
	public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
		return UserNotificationsSignedFragment.newInstance(draft);
	}
}
