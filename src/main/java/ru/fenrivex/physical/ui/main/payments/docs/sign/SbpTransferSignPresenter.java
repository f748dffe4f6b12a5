package ru.fenrivex.physical.ui.main.payments.docs.sign;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankSbpTpo1630_timeout;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.sbp.http.responses.SbpTransferStatusResponse;

import rx.Observable;

/**
 * Signs an SBP transfer by phone (C2C) and waits for its final state: the state of the signed document is asked every
 * POLL_PERIOD_MS until it is final, for at most the time of the IbankSbpTpo1630_timeout parameter.
 */
public class SbpTransferSignPresenter extends AbstractSbpPollingSignPresenter<SbpTransferSignFragment> {

    private static final long POLL_PERIOD_MS = 1000;

    @Inject
    public SbpTransferSignPresenter(IsFrontApi api, JsonApi jsonApi, IsFrontParams isFrontParams, Session session,
                                   AuthCodeManager authCodeManager, Store store) {
        super(api, jsonApi, isFrontParams, session, authCodeManager, store);
    }

    /**
     * Emits only the first final state; a state that is not final yet is asked again.
     */
    @Override
    protected Observable<SbpTransferStatusResponse> getStatusPollObservable(SbpDocumentDraft draft) {
        return Observable.interval(POLL_PERIOD_MS, TimeUnit.MILLISECONDS)
                .concatMap(tick -> jsonApi.sbpTransferStatus(draft.paymentId).toObservable())
                .filter(status -> status.isFinalStatus)
                .take(1);
    }

    @Override
    protected Long getPollTimeout() {
        return isFrontParams.get(IbankSbpTpo1630_timeout.class).value();
    }
}
