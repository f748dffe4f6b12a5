/*
 * Loads the requisites of a payee account from IsFrontApi and hands the result to the attached
 * InternalTransferModelLegacy on the main thread. The model calls loadRequisites and keeps the
 * returned Subscription, so it can cancel a lookup before it finishes.
 */
package ru.fenrivex.physical.templates.models;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.RequisitesByAccountResponse;

import rx.Subscription;

public class InternalTransferModelLegacyPresenter
        extends Presenter<InternalTransferModelLegacy> {

    private final IsFrontApi api;

    @Inject
    public InternalTransferModelLegacyPresenter(final IsFrontApi api) {
        this.api = api;
    }

    /**
     * Result delivery goes through PmSub's callOnNext and callOnError, which receive the current
     * target. Success calls onRequisitesResponse, and failure passes the message to
     * onRequisitesResponseError.
     */
    public Subscription loadRequisites(String query) {
        return api.requisitesByAccount(query)
                .compose(this.<RequisitesByAccountResponse>toMainThread())
                .subscribe(new PmSub<RequisitesByAccountResponse>() {
                    @Override
                    protected void callOnNext(InternalTransferModelLegacy target,
                                              RequisitesByAccountResponse response) {
                        target.onRequisitesResponse(response);
                    }

                    @Override
                    protected void callOnError(InternalTransferModelLegacy target,
                                               Throwable e, String message) {
                        target.onRequisitesResponseError(message);
                    }
                });
    }

}
