/*
 * Opens a prefilled exchange document. Each method builds a metal or currency exchange document
 * for the given from and to currencies and starts DocumentActivity with it from the host fragment.
 * The fragment calls these after the presenter has worked out the direction of a clicked rate.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.content.Intent;

import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.documents.specs.MetalExchangeSpec;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;

class CurrencyRatesFragmentRouter extends AbstractRouter<CurrencyRatesFragment> {

    CurrencyRatesFragmentRouter(CurrencyRatesFragment host) {
        super(host);
    }

    void createMetalExchange(String from, String to) {
        IDocument document = new MetalExchangeSpec().createDocument(from, to, null);
        Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
        host.startActivity(intent);
    }

    void createCurrencyExchange(String from, String to) {
        IDocument document = new CurrencyExchangeSpec().createDocument(from, to, null);
        Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
        host.startActivity(intent);
    }
}
