/*
 * Describes the SBP QR transfer as a "payment" document with no scheduling and a pay button label.
 * One small SBP icon serves history, templates and customer templates, and createDocument hands
 * the caller's defaults to a new SbpQrTransferDocument.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class SbpQrTransferSpec extends AbstractDocumentSpec {

	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.payments_transfer_sbp_qr);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		// Unlike the bank settings spec, this spec passes the caller's defaults on to the
		// document.
		return new SbpQrTransferDocument(this, defaultValues);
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
	public int getDefaultCustomerTemplateIcon() {
		return R.drawable.ic_sbp_small;
	}

	@Override
	public int getDefaultHistoryIcon() {
		return R.drawable.ic_sbp_small;
	}

	@Override
	public int getDefaultTemplateIcon() {
		return R.drawable.ic_sbp_small;
	}

	@Override
	public String getDocumentType() {
		return "payment";
	}
}
