/*
 * Navigation for the loan list. It turns a loaded data bundle into a new lombard payment document
 * and opens it in the document screen.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.documents.specs.LombardSpec;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;

class LombardLoanListActivityRouter extends AbstractRouter<LombardLoanListActivity> {

	LombardLoanListActivityRouter(LombardLoanListActivity activity) {
		super(activity);
	}

	void createLombardPayment(Bundle data) {
		Intent it = DocumentActivity.fromDocument(host, new LombardSpec().createDocument(data));
		host.startActivity(it);
	}
}
