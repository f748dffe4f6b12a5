package ru.fenrivex.physical.ui.main.payments.docs.sign;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pDocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.MakeP2pTransferRequest;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

/**
 * Signs a card-to-card transfer that involves another bank's card. First the transfer is created
 * from the prepared request and the bank gives the page where the card holder confirms the card
 * (3-D Secure); once that page reports success, the transfer is pre-signed and signed like any
 * document. After signing, a card typed by hand may be saved, when the bank allows it.
 */
public class EcommerceDocumentSignPresenter extends AbstractDocumentSignPresenter<EcommerceDocumentSignFragment> {

    private final IsFrontParams isFrontParams;

    @Inject
    public EcommerceDocumentSignPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager,
                                          Store store, IsFrontParams isFrontParams) {
        super(api, session, authCodeManager, store);
        this.isFrontParams = isFrontParams;
    }

    /**
     * A draft that already has an id (a transfer created earlier) only asks for the confirmation
     * page again; otherwise the prepared request is sent for real first and the new id is kept in
     * the draft for pre-signing, signing and saving the card.
     */
    Subscription ecommerceRequest(String paymentId) {
        final DocumentDraft draft = getView().documentDraft;
        final Observable<String> documentId;
        if (paymentId != null || !(draft instanceof P2pDocumentDraft)) {
            documentId = Observable.just(paymentId);
        } else {
            final MakeP2pTransferRequest request = ((P2pDocumentDraft) draft).makeP2pRequest;
            request.preprocess = false;
            documentId = api.makeP2pTransfer(request).map(document -> {
                draft.paymentId = document.id;
                if (document.debitAmount != null) {
                    draft.debitAmount = document.debitAmount;
                }
                return document.id;
            });
        }
        return documentId
                .flatMap(api::ecommerceRequest)
                .compose(this.<String>toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(EcommerceDocumentSignFragment fragment, String redirectUrl) {
                        fragment.onEcommerceRequestCompleted(redirectUrl);
                    }

                    @Override
                    protected void callOnError(EcommerceDocumentSignFragment fragment, Throwable error, String errorMessage) {
                        fragment.onEcommerceRequestError(errorMessage);
                    }
                });
    }

    /**
     * Offers to save the payer's card when it was typed by hand (not one of the customer's cards)
     * and the bank allows saving cards ("cardSave" in IbankEcommerceAllowedOperation); otherwise
     * the operation is complete.
     */
    Subscription saveForeignCard() {
        final DocumentDraft draft = getView().documentDraft;
        final boolean typedCard = draft instanceof P2pDocumentDraft
                && ((P2pDocumentDraft) draft).payerCard == null
                && ((P2pDocumentDraft) draft).payerCardNumber != null;
        return isFrontParams.getOrLoad(IbankEcommerceAllowedOperation.class)
                .map(operations -> typedCard && operations.isAllowed(IbankEcommerceAllowedOperation.CARD_SAVE))
                .compose(this.<Boolean>toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(EcommerceDocumentSignFragment fragment, Boolean offer) {
                        if (offer) {
                            fragment.saveForeignCard();
                        } else {
                            fragment.onOperationCompleted();
                        }
                    }

                    @Override
                    protected void callOnError(EcommerceDocumentSignFragment fragment, Throwable error, String errorMessage) {
                        // The transfer is signed already; not knowing the parameter only skips the offer.
                        fragment.onOperationCompleted();
                    }
                });
    }
}
