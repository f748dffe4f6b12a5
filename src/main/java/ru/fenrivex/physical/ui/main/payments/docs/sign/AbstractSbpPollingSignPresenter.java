/*
 * Overrides the SMS sign so that signing runs through sign(), after which the subclass's status
 * poll is merged with a timer that errors at the deadline. Every status reaches the view: a final
 * one opens the status dialog with its description, and earlier ones report sign completion.
 * Reaching the deadline also counts as completion. Subclasses supply the poll stream and the
 * timeout in milliseconds, and the draft must be an SbpDocumentDraft.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.http.SignDocumentResponse;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Signature;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.sbp.http.responses.SbpTransferStatusResponse;

import rx.Observable;
import rx.Subscription;

/**
 * Signs SBP transfers. The sign request is repeated while the server asks for a retry, then the
 * transfer status is polled until a final status or the deadline set by getPollTimeout.
 */
public abstract class AbstractSbpPollingSignPresenter<S extends AbstractSbpPollingSignFragment> extends AbstractDocumentSignPresenter<S> {
    protected final JsonApi jsonApi;
    protected final IsFrontParams isFrontParams;

    public AbstractSbpPollingSignPresenter(IsFrontApi api, JsonApi jsonApi, IsFrontParams isFrontParams, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, session, authCodeManager, store);
        this.jsonApi = jsonApi;
        this.isFrontParams = isFrontParams;
    }

    @Override
    public Subscription signDocumentSms(String paymentId, final DocumentDraft documentDraft, String code) {
        String documentType = documentDraft.document.getDocumentSpec().getDocumentType();
        SignDocumentRequest signRequest = new SignDocumentRequest();
        signRequest.document = new Document(paymentId, documentType);
        signRequest.signature = new Signature(session.getSignMethod(), documentType);
        if (!TextUtils.isEmpty(code)) {
            signRequest.signature.text = code;
        }
        return getSignSubscription(documentDraft, signRequest);
    }

    @Override
    protected Subscription getSignSubscription(final DocumentDraft documentDraft, SignDocumentRequest signRequest) {
        // A draft of any other type fails here with ClassCastException before any request is sent.
        final SbpDocumentDraft draft = (SbpDocumentDraft)documentDraft;
        // The deadline is fixed now, so time spent on sign retries counts against it. With a 60000
        // ms timeout and a sign that ends after 9000 ms, polling gets 51000 ms.
        final long timeout = System.currentTimeMillis() + getPollTimeout();
        return sign(documentDraft, signRequest)
                .map(response -> true)
                .flatMap(item -> {
                    final long diff = timeout - System.currentTimeMillis();
                    return Observable.merge(getStatusPollObservable(draft),
                            Observable.timer(diff, TimeUnit.MILLISECONDS)
                                    .flatMap(aLong -> Observable.error(new TimeoutException())));
                })
                .takeUntil(response -> response.isFinalStatus)
                .compose(toMainThread())
                .map(response -> {
                    // The draft is updated after toMainThread, before the view callback reads it.
                    draft.isFinal = response.isFinalStatus;
                    draft.isRejected = response.isRejectedStatus;
                    draft.stateDescription = response.responseCodeDescription;
                    return draft;
                })
                .subscribe(new PmSub<SbpDocumentDraft>() {
                    @Override
                    protected void callOnNext(AbstractSbpPollingSignFragment fragment, SbpDocumentDraft item) {
                        // A non-final status calls onSignComplete each time one arrives.
                        if (item.isFinal) {
                            fragment.showSbpStatusDialog(item.stateDescription);
                        } else {
                            fragment.onSignComplete();
                        }

                        if (documentDraft.amount > 0) {
                            AbstractSbpPollingSignPresenter.this.session.updateProducts();
                        }
                    }

                    @Override
                    protected void callOnError(AbstractSbpPollingSignFragment fragment, Throwable e, String message) {
                        // Reaching the deadline without a final status is treated as a completed
                        // sign rather than as an error.
                        if (e instanceof TimeoutException) {
                            fragment.onSignComplete();
                            return;
                        }
                        processSignError(e);
                    }
                });
    }

    /**
     * Each response is held for 3 s, then repeat subscribes signDocument again, resending the
     * request while retry is true. takeUntil stops at the first non-retry response and filter
     * hides the retries. Example: retry, retry, done makes three requests and emits only the last.
     */
    protected Observable<SignDocumentResponse> sign(final DocumentDraft documentDraft, SignDocumentRequest signRequest) {
        return api.signDocument(signRequest)
                .delay(3, TimeUnit.SECONDS)
                .repeat()
                .takeUntil(response -> !response.retry)
                .filter(response -> !response.retry);
    }

    protected abstract Observable<SbpTransferStatusResponse> getStatusPollObservable(SbpDocumentDraft draft);

    protected abstract Long getPollTimeout();

    /**
     * Marks the deadline error so that callOnError can tell it apart from real failures.
     */
    private static class TimeoutException extends RuntimeException {

    }
}
