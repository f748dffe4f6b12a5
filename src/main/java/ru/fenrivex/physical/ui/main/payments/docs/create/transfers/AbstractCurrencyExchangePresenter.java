/*
 * Shared presenter base for currency exchange documents. Subclasses supply the outgoing and
 * incoming asset streams, and loadTemplate joins them with server rates and three parameters into
 * one CurrencyExchangeTransferModel that goes to the base presenter's model subscriber. Submitting
 * sends the model's payment object to createCurrencyExchange and turns the reply into a
 * DocumentDraft whose amount is the model's debit amount. createPaymentRequest reads the inherited
 * model field, so a model must have been delivered by loadTemplate before a payment is created.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.params.IbankAvailableCurrencyRate;
import ru.fenrivex.physical.api.params.IbankCurrencyExchangeMinimalAmount;
import ru.fenrivex.physical.api.params.IbankMetalAvailableCurrencies;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.templates.models.CurrencyExchangeTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

public abstract class AbstractCurrencyExchangePresenter<T extends AbstractDocumentFragment>
        extends AbstractDocumentPresenter<T, CurrencyExchangeTransferModel> {

    /**
     * Source of the exchange settings; getOrLoad is asked for three parameter types on every
     * loadTemplate call.
     */
    private final IsFrontParams isFrontParams;
    /**
     * Supplies the customer type parameter sent with the rates request.
     */
    private final Flavor flavor;

    public AbstractCurrencyExchangePresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams, Flavor flavor) {
        super(api, session);
        this.isFrontParams = isFrontParams;
        this.flavor = flavor;
    }

    /**
     * combineLatest builds nothing until all six sources have emitted at least once. If any source
     * emits again, a new model is built from the latest value of each source and delivered again.
     */
    protected final Subscription loadTemplate(final Bundle defaultValues) {
        return Observable.combineLatest(
                getAssetsOut(), getAssetsIn(),
                api.getRates(flavor.getCustomerTypeParam(), null, null),
                isFrontParams.getOrLoad(IbankAvailableCurrencyRate.class),
                isFrontParams.getOrLoad(IbankMetalAvailableCurrencies.class),
                isFrontParams.getOrLoad(IbankCurrencyExchangeMinimalAmount.class),
                (assetsOut, assetsIn, rates, rate, availableCurrencies, minimalAmount) -> {
                    CurrencyExchangeTransferModel.Builder builder = new CurrencyExchangeTransferModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssetsOut(assetsOut);
                    builder.setAssetsIn(assetsIn);
                    // The rate list and the available-rate parameter value are passed together in
                    // one call.
                    builder.setRates(rates, rate.value());
                    builder.setMetals(availableCurrencies.value());
                    builder.setMinAmounts(minimalAmount.value());
                    return builder.build();
                }
        ).compose(this.<CurrencyExchangeTransferModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    /**
     * If this stream never emits, loadTemplate never builds a model; an empty list still lets the
     * model be built.
     */
    protected abstract Observable<List<Asset<?>>> getAssetsOut();

    protected abstract Observable<List<Asset<?>>> getAssetsIn();

    @Override
    protected final Observable<DocumentDraft> createPaymentRequest(final Date scheduleDate) {
        // Only the response's document is used for the draft, and its amount is then replaced by
        // the model's debit amount.
        return api.createCurrencyExchange(model.getPaymentObject()).map(response -> {
            DocumentDraft document = createDocumentDraft(response.document, model, scheduleDate);
            document.amount = model.getDebitAmount();
            String currencyAmount = model.getViewByFieldName("creditAmount").getPrettyValue();
            String debitAmount = model.getViewByFieldName("debitAmount").getPrettyValue();
            DocumentDraft.createField("creditAmount").label("Сумма зачисления").value(currencyAmount);
            DocumentDraft.createField("debitAmount").label(getViewContext().getString(R.string.field_debit_amount)).value(debitAmount);
            return document;
        });

    }
}
