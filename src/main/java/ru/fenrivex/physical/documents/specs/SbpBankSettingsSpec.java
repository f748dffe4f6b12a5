/*
 * Describes the SBP bank settings entry for the document framework. It gives a localized default
 * title, a pay button label and the "custom_petition" type string, turns off scheduled payments,
 * and builds the petition document for this entry.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class SbpBankSettingsSpec extends AbstractDocumentSpec {
	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.settings_item_sbp);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		// The incoming defaultValues are ignored, and the document always receives null in their
		// place.
		return new SbpBankSettingsPetitionDocument(this, null);
	}

	@Override
	public boolean allowScheduledPayment() {
		return false;
	}

	@Override
	public int getDefaultActionTitle() {
		return R.string.payments_pay;
	}

	@Override
	public String getDocumentType() {
		return "custom_petition";
	}
}
