/*
 * Describes the phone transfer with a localized title, a phone-specific sign label, the "payment"
 * type and no scheduling. It builds a TransferByPhoneDocument from the caller's defaults.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class TransferByPhoneSpec extends AbstractDocumentSpec {
	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.client_transfer_phone_title);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		return new TransferByPhoneDocument(this, defaultValues);
	}

	@Override
	public boolean allowScheduledPayment() {
		// Scheduling is refused here, as in the card transfer spec and the other specs beside it.
		return false;
	}

	@Override
	public int getDefaultActionTitle() {
		return R.string.client_transfer_phone_sign;
	}

	@Override
	public String getDocumentType() {
		return "payment";
	}
}
