/*
 * Prepares and previews a card-to-card transfer. loadTemplate waits for the user's cards and five
 * server parameters, then builds a P2pTransferModel with the BIN lists and the card number length
 * range. createPaymentRequest needs that model to be loaded. It sends the model's transfer request
 * with preprocess set and turns the reply into a P2pDocumentDraft that carries both the request
 * and the payer and payee card details.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.p2p;

import android.os.Bundle;

import java.util.Date;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankP2pAllowedPayeeCardBins;
import ru.fenrivex.physical.api.params.IbankP2pAllowedPayerCardBins;
import ru.fenrivex.physical.api.params.IbankP2pPanLengthMax;
import ru.fenrivex.physical.api.params.IbankP2pPanLengthMin;
import ru.fenrivex.physical.api.params.IbankPervomayCardBins;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.MakeP2pTransferRequest;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

public class P2pTransferPresenter extends AbstractDocumentPresenter<P2pTransferFragment, P2pTransferModel> {

    /**
     * Supplies the BIN lists and the card number length limits used to build the model.
     */
    private final IsFrontParams isFrontParams;

    @Inject
    public P2pTransferPresenter(IsFrontApi api, IsFrontParams isFrontParams, Session session) {
        super(api, session);
        this.isFrontParams = isFrontParams;
    }

    Subscription loadTemplate(Bundle defaultValues) {
        // combineLatest emits only after each of the six sources has emitted. It emits again
        // whenever any source emits later, and modelSubscriber then replaces the stored model with
        // the newly built one.
        return Observable.combineLatest(
                session.cards().firstOrLoad(false, false),
                isFrontParams.getOrLoad(IbankPervomayCardBins.class),
                isFrontParams.getOrLoad(IbankP2pAllowedPayerCardBins.class),
                isFrontParams.getOrLoad(IbankP2pAllowedPayeeCardBins.class),
                isFrontParams.getOrLoad(IbankP2pPanLengthMin.class),
                isFrontParams.getOrLoad(IbankP2pPanLengthMax.class),
                (cards, pervomayCardBins, payerCardBins, payeeCardBins, panLenMin, panLenMax) -> {
                    final P2pTransferModel.Builder builder = new P2pTransferModel.Builder(getViewContext());
                    builder.setIsFrontApi(api);
                    builder.setCards(cards);
                    // The minimum and maximum lengths come from two separate parameters, so the
                    // model gets both bounds at once.
                    builder.setPanLength(panLenMin.value(), panLenMax.value());
                    builder.setPayerBins(payerCardBins.value());
                    builder.setPayeeBins(payeeCardBins.value());
                    builder.setBankBins(pervomayCardBins.value());
                    // Values from the caller's Bundle prefill the form.
                    builder.putDefaultValues(defaultValues);
                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        MakeP2pTransferRequest request = model.getPaymentObject();
        // Sets preprocess on the request object the model returns. The draft keeps this same
        // object, so any later change to it also shows in the draft.
        request.preprocess = true;
        return api.makeP2pTransfer(request).map(response -> {
            P2pDocumentDraft draft = new P2pDocumentDraft();
            // The server response is not read. The draft is built from the model alone, with a
            // null payment id.
            fillDocumentDraft(draft, null, model, scheduleDate);
            draft.makeP2pRequest = request;

            // Copies the full card details the user entered, number, holder, expiry and CVV, along
            // with the selected card objects.
            P2pTransferModel.Data data = model.getModelData();
            draft.payerCard = data.payer;
            draft.payerCardNumber = data.payerCardNumber;
            draft.payerCardHolder = data.payerCardHolder;
            draft.payerCardExpiry = data.payerCardExpiry;
            draft.payerCardCvv = data.payerCardCvv;
            draft.payeeCard = data.payee;
            draft.payeeCardNumber = data.payeeCardNumber;
            return draft;
        });
    }

}
