/*
 * Presenter for a transfer to an external account. It builds an ExternalTransferModel from the
 * session's accounts and cards. On submit it sends the model's payment object through
 * createPayment, optionally scheduled, and returns a draft that needs a fingerprint signature.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.data.Accounts;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.ExternalTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreatePaymentRequest;

import rx.Observable;
import rx.Subscription;

public class ExternalTransferPresenter
        extends AbstractDocumentPresenter<ExternalTransferFragment, ExternalTransferModel> {

    @Inject
    public ExternalTransferPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    /**
     * The model is built after both session loads emit, and built again on any later emission.
     */
    public Subscription loadTemplate(final Bundle defaultValues) {
        Accounts accounts = session.accounts();
        return Observable
                .combineLatest(
                        accounts.firstOrLoad(false, Boolean.FALSE), session.cards().firstOrLoad(false, Boolean.FALSE),
                        (accountsResponse, cardsResponse) -> {
                            // A single payer list: accounts and cards passing four AssetUtils
                            // predicates, including both the foreign and the rouble-outgoing ones.
                            // Loan cards are not loaded here.
                            List<Asset<?>> assets = AssetUtils.from(accountsResponse, cardsResponse)
                                    .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                                    .filter(AssetUtils.PREDICATE_RUB_OUT)
                                    .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                                    .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                                    .toList();
                            ExternalTransferModel.Builder builder = new ExternalTransferModel.Builder(getViewContext());
                            builder.putDefaultValues(defaultValues);
                            builder.setIsFrontApi(api);
                            builder.setAssets(assets);
                            return builder.build();
                        })
                .compose(this.<ExternalTransferModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(final Date scheduleDate) {
        CreatePaymentRequest paymentObject = model.getPaymentObject();
        // With a date, the payment goes out as a scheduled one with a count of 1, the date
        // converted by Format.toServerDate. With null, both fields keep what getPaymentObject set.
        if (scheduleDate != null) {
            paymentObject.payment.scheduleDate = Format.toServerDate(scheduleDate);
            paymentObject.payment.scheduleCount = 1;
        }
        return api.createPayment(paymentObject)
                .map(response -> {
                    // The draft is built from response.payment and also receives scheduleDate,
                    // which may be null.
                    DocumentDraft document = createDocumentDraft(response.payment, model, scheduleDate);
                    document.fingerprintSignRequired = true;
                    return document;
                });
    }
}
