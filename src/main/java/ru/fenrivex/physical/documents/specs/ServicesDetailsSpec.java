/*
 * Describes the services-details petition with a localized title, a save button label, no
 * scheduling and the "update_gisgmp" type string. Each call to createDocument makes a new
 * ServicesDetailsDocument with the caller's defaults.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class ServicesDetailsSpec extends AbstractDocumentSpec {
	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.services_details_title);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		return new ServicesDetailsDocument(this, defaultValues);
	}

	@Override
	public boolean allowScheduledPayment() {
		return false;
	}

	@Override
	public int getDefaultActionTitle() {
		return R.string.customer_details_btn_save;
	}

	@Override
	public String getDocumentType() {
		// This type string differs from the "payment" used by the transfer specs, which keeps this
		// entry apart from payments.
		return "update_gisgmp";
	}
}
