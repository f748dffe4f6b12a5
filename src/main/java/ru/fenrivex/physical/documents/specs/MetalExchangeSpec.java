package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangeFragment;

/**
 * Spec for buying and selling precious metals between a metal account and a money account. Like
 * the currency exchange it is one-time only and signed as an exchange.
 */
public class MetalExchangeSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_metal_exchange);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return createDocument(null, null, defaultValues);
    }

    /**
     * @param from code sold (a metal or a currency), or null for any
     * @param to   code bought, or null for any
     */
    public IDocument createDocument(String from, String to, Bundle defaultValues) {
        return new MetalExchangeDocument(this, from, to, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public String getDocumentType() {
        return "currency_exchange";
    }

    private static class MetalExchangeDocument extends AbstractDocument {
        private final String from;
        private final String to;

        MetalExchangeDocument(MetalExchangeSpec spec, String from, String to, Bundle defaultValues) {
            super(spec, defaultValues);
            this.from = from;
            this.to = to;
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return MetalExchangeFragment.newInstance(from, to, getDefaultValues());
        }
    }
}
