/*
 * Turns history entries into screens: a details activity for a payment, a document activity for a
 * repeatable payment or a currency exchange, and toasts for entries that cannot be reopened. Each
 * method that opens a screen builds an Intent against host's context and starts it from host.
 */
package ru.fenrivex.physical.ui.main.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Payment;

import spike.views.Singletoast;

class HistoryFragmentRouter extends AbstractRouter<HistoryFragment> {

    HistoryFragmentRouter(HistoryFragment host) {
        super(host);
    }

    /**
     * The payment goes into template arguments, and CurrencyExchangeSpec builds the document from
     * them.
     */
    void openCurrencyExchange(final CurrencyExchangePayment payment) {
        Bundle args = new TemplateArgs().putPayment(payment).build();
        IDocument document = new CurrencyExchangeSpec().createDocument(null, null, args);
        Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
        host.startActivity(intent);
    }

    void showPayment(Payment payment) {
        Intent intent = HistoryDetailsActivity.getStartIntent(host.getContext(), payment, null, null);
        host.startActivity(intent);
    }

    void openPayment(final Payment payment) {
        // Checks run in order, and each one that fails shows a toast and stops: fees first, then
        // transfers to a masked card number with no phone. A payment that passes both but is not
        // clonable does nothing.
        if (payment.isFee) {
            Singletoast.show(host.getContext(), R.string.history_err_toast_payment_fee);
            return;
        }
        if (payment.payee != null && payment.payee.card != null
                && !TextUtils.isEmpty(payment.payee.card.maskedPan) && TextUtils.isEmpty(payment.payee.phone)) {
            Singletoast.show(host.getContext(), R.string.history_err_toast_payment_card);
            return;
        }
        if (payment.clonable) {
            IDocument document = DocumentFactory.fromPayment(payment, null);
            Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
            host.startActivity(intent);
        }
    }

    void openInpayment(final Inpayment inpayment) {
        // Inpayments are never reopened; only the toast is shown.
        Singletoast.show(host.getContext(), R.string.history_err_toast_inpayment);
    }
}
