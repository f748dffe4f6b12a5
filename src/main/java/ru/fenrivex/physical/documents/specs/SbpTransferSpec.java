/*
 * Describes the plain SBP transfer as a "payment" document without scheduling and with a pay
 * button label. It creates an SbpTransferDocument from the caller's defaults.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class SbpTransferSpec extends AbstractDocumentSpec {

	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.payments_transfer_sbp);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		return new SbpTransferDocument(this, defaultValues);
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
	public int getDefaultHistoryIcon() {
		return R.drawable.ic_sbp_small;
	}

	@Override
	public int getDefaultTemplateIcon() {
		return R.drawable.ic_sbp_small_bordered;
	}

	@Override
	public String getDocumentType() {
		return "payment";
	}
}
