/*
 * Drives the two-step signing of a JSON-API document: preSignDocumentSms asks the server to open a
 * signing context, and signDocument completes it and then reloads the document's state. The
 * pre-sign step stores contextId and providerType on the presenter, and signDocument reads both,
 * so it must be called only after a pre-sign response has arrived. Results of both chains are
 * delivered on the Android main thread and reach the fragment through onPreSignComplete,
 * onPreSignError and onSignComplete, or go to processSignError.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;
import ru.isfront.apijson.sign.http.requests.PreSignRequest;
import ru.isfront.apijson.sign.http.requests.SignRequest;
import ru.isfront.apijson.sign.http.response.PreSignResponse;
import ru.isfront.apijson.sign.http.response.SignResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DefaultJsonSignPresenter extends AbstractDocumentSignPresenter<DefaultJsonDocumentSignFragment> {

    private final JsonApi jsonApi;

    /**
     * Server-issued id of the signing context opened by the last pre-sign; both sign variants send
     * it back.
     */
    private String contextId;
    /**
     * Provider type from the last pre-sign; "mobile_sign" switches signDocument to state polling,
     * and "none" marks the document as needing no signature.
     */
    private String providerType;

    @Inject
    public DefaultJsonSignPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager, Store store, JsonApi jsonApi) {
        super(api, session, authCodeManager, store);
        this.jsonApi = jsonApi;
    }

    @Override
    public Subscription preSignDocumentSms(final String paymentId, final DocumentDraft documentDraft, boolean resend) {
        PreSignRequest req = new PreSignRequest(paymentId, documentDraft.petitionCode);
        return jsonApi.preSign(req)
                .toObservable()
                .map(r -> {
                    // Saved inside the chain, before the switch to the main thread, so a later
                    // signDocument call can read them.
                    contextId = r.contextId;
                    providerType = r.providerType;
                    // The comparison ignores case, so "NONE" also clears the signature
                    // requirement; any other value, including null, sets noSignRequired to false.
                    if ("none".equalsIgnoreCase(r.providerType))
                        noSignRequired = true;
                    else
                        noSignRequired = false;
                    return r;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<PreSignResponse>() {

                    @Override
                    protected void callOnNext(DefaultJsonDocumentSignFragment v, PreSignResponse preSignResponse) {

                        // Without an OTP number the fragment gets null for both values; otherwise
                        // the number is passed as text, e.g. 123456 becomes "123456".
                        if (preSignResponse.otpNumber == null) {
                            v.onPreSignComplete(null, null);
                        } else {
                            v.onPreSignComplete(null, String.valueOf(preSignResponse.otpNumber));
                        }
                    }

                    @Override
                    protected void callOnError(DefaultJsonDocumentSignFragment v, Throwable e, String errorMessage) {
                        v.onPreSignError(errorMessage);
                    }
                });
    }

    @Override
    public Subscription signDocument(String paymentId, final DocumentDraft documentDraft, String paymentCode) {
        Observable<SignResponse> signObs;
        // For mobile_sign no code is sent and signingState is queried instead of sign; every other
        // provider submits the entered paymentCode.
        if ("mobile_sign".equalsIgnoreCase(providerType)) {
            signObs = jsonApi.signingState(new SignRequest(contextId, null)).toObservable();
        } else {
            signObs = jsonApi.sign(new SignRequest(contextId, paymentCode)).toObservable();
        }
        return signObs.map(r -> {
            // A needRetry answer is turned into an error so that retryWhen below can catch it and
            // resubscribe.
            if (r.needRetry) {
                throw new PendingRuntimeException();
            }
            return r;
        })
            .retryWhen(o -> o.flatMap(e -> {
                // Each PendingRuntimeException waits 500 ms, after which the same request is
                // resubscribed and sent again; there is no retry count, so this repeats while the
                // server answers needRetry. Any other error passes through and ends the chain.
                if (e instanceof PendingRuntimeException) {
                    return Observable.timer(500, TimeUnit.MILLISECONDS);
                } else {
                    return Observable.error(e);
                }
            }))
            .flatMap(r -> {
                // запрашиваем информацию по документу
                PetitionInfoRequest req = new PetitionInfoRequest();
                // Once signing succeeds, the document's current state is fetched by its document
                // type and payment id.
                req.itemCode = documentDraft.document.getDocumentSpec().getDocumentType();
                req.systemType = "default";
                req.petitionId = paymentId;
                return jsonApi.getPetitionInfo(req).toObservable();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PmSub<PetitionInfoResponse>() {
                @Override
                protected void callOnNext(DefaultJsonDocumentSignFragment fragment, PetitionInfoResponse response) {
                    // Locale.ROOT keeps the lowercasing independent of the device language, so the
                    // stored state text does not vary between devices.
                    documentDraft.state = response.state.toLowerCase(Locale.ROOT);
                    documentDraft.stateInfo = response.stateInfo;
                    fragment.onSignComplete();
                    // Products are refreshed only for documents with a positive amount; a zero
                    // amount skips the refresh.
                    if (documentDraft.amount > 0d) {
                        session.updateProducts();
                    }
                }
                @Override
                public void onError(Throwable e) {
                    processSignError(e);
                }
            });
    }

    /**
     * Marker used only to pass a needRetry response to the retryWhen handler.
     */
    private static class PendingRuntimeException extends RuntimeException {}
}
