package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangeFragment;

/**
 * Spec for currency exchange between the customer's accounts. The request carries no schedule,
 * so it is one-time only.
 */
public class CurrencyExchangeSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.curr_exchange);
    }

    /**
     * An exchange with no currency preset on either side.
     */
    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return createDocument(null, null, defaultValues);
    }

    /**
     * @param currencyFrom currency sold, or null for any
     * @param currencyTo   currency bought, or null for any
     */
    public IDocument createDocument(String currencyFrom, String currencyTo, Bundle defaultValues) {
        return new CurrencyExchangeDocument(this, currencyFrom, currencyTo, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public String getDocumentType() {
        return "currency_exchange";
    }

    private static class CurrencyExchangeDocument extends AbstractDocument {
        private final String currencyFrom;
        private final String currencyTo;

        CurrencyExchangeDocument(CurrencyExchangeSpec spec, String currencyFrom, String currencyTo, Bundle defaultValues) {
            super(spec, defaultValues);
            this.currencyFrom = currencyFrom;
            this.currencyTo = currencyTo;
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return CurrencyExchangeFragment.newInstance(currencyFrom, currencyTo, getDefaultValues());
        }
    }
}
