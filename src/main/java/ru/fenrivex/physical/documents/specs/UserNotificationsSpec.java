/*
 * Describes the user-notifications settings entry with a localized title, a save button label, no
 * scheduling and the "userNf_schema" type string. It creates a UserNotificationsDocument from the
 * caller's defaults.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;

public class UserNotificationsSpec extends AbstractDocumentSpec {
	@Override
	public String getDefaultTitle(Context context) {
		return context.getString(R.string.user_ntfs_title);
	}

	@Override
	public IDocument createDocument(Bundle defaultValues) {
		return new UserNotificationsDocument(this, defaultValues);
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
		// This type string is not "payment", so this entry is told apart from the transfer specs
		// by its type.
		return "userNf_schema";
	}
}
