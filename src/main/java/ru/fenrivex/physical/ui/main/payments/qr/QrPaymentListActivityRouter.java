/*
 * Opens the document screen for a payment chosen from the QR template list, storing under
 * "from_qr" the string "true" for a template payment and "false" for a free one. The host is not
 * finished, so the list stays open beneath the document.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.Payment;

/**
 * Router for {@link QrPaymentsListActivity}.
 */
class QrPaymentListActivityRouter extends AbstractRouter<QrPaymentsListActivity> {
    QrPaymentListActivityRouter(QrPaymentsListActivity host) {
        super(host);
    }

    void createDocument(Payment payment, boolean isFreePayment) {
        Bundle defaultValues = new Bundle();
        defaultValues.putString("from_qr", String.valueOf(!isFreePayment));
        IDocument document = DocumentFactory.fromPayment(payment, defaultValues);
        Intent intent = DocumentActivity.fromDocument(host, document);
        host.startActivity(intent);
    }
}
