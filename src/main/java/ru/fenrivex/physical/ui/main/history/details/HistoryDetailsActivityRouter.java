/*
 * Navigates from the history details screen: a payment marked clonable is turned into a document
 * and opened in DocumentActivity; any other payment is ignored.
 */
package ru.fenrivex.physical.ui.main.history.details;

import android.content.Intent;

import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.Payment;

class HistoryDetailsActivityRouter extends AbstractRouter<HistoryDetailsActivity> {

    HistoryDetailsActivityRouter(HistoryDetailsActivity host) {
        super(host);
    }

    void openPayment(Payment payment) {
        if (payment.clonable) {
            IDocument document = DocumentFactory.fromPayment(payment, null);
            Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
            host.startActivity(intent);
        }
    }
}
