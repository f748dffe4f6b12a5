/*
 * Turns presenter results for the QR payment screen into navigation: a payment becomes a document
 * opened in the document or SBP screen, and several template ids open a list screen. The methods
 * that replace the screen finish the host after starting the next one.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.isfront.api.model.Payment;

/**
 * Router for {@link QrPaymentActivity}.
 */
class QrPaymentActivityRouter extends AbstractRouter<QrPaymentActivity> {
    QrPaymentActivityRouter(QrPaymentActivity host) {
        super(host);
    }

    void createDocument(Payment payment, Bundle defValues) {
        IDocument document = DocumentFactory.fromPayment(payment,defValues);
        // A payment carrying sbpData goes to the SBP screen; one without it goes to the ordinary
        // document screen.
        Intent intent = payment.sbpData == null ? DocumentActivity.fromDocument(host, document) : SbpActivity.getStartIntent(host, document);
        host.startActivity(intent);
        host.finish();
    }

    void createDocument(Payment payment, boolean isFreePayment) {
        Bundle defaultValues = new Bundle();
        // The flag is stored as the string "true" for a template payment and "false" for a free
        // one; the host is not finished, so back returns to the scanner.
        defaultValues.putString("from_qr", String.valueOf(!isFreePayment));
        IDocument document = DocumentFactory.fromPayment(payment, defaultValues);
        Intent intent = DocumentActivity.fromDocument(host, document);
        host.startActivity(intent);
    }

    void showTemplates(ArrayList<String> templateIds) {
        host.startActivity(QrPaymentsListActivity.getStartIntent(host.getContext(), templateIds));
        host.finish();
    }
}
