/*
 * loadTemplate joins the server's list of SBP account numbers with the session's accounts. It
 * turns the accounts that match into display lines and builds an SbpayAccountsModel, which reaches
 * the fragment through the base class's modelSubscriber. The work runs through withIo and comes
 * back through toMainThread. The caller keeps the returned Subscription to cancel the load.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.SbpayAccountsModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

import rx.Observable;
import rx.Subscription;

/**
 * Lists the accounts SBPay may use: the customer's accounts that take part in SBP, each as its
 * name and number. The screen only shows them; nothing is sent.
 */
public class SbpayAccountsPresenter extends AbstractDocumentPresenter<SbpayAccountsFragment, SbpayAccountsModel> {

    private final JsonApi jsonApi;

    @Inject
    public SbpayAccountsPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        // The base presenter keeps api and session, and loadTemplate reads the account list from
        // session.
        super(api, session);
        this.jsonApi = jsonApi;
    }

    Subscription loadTemplate(final Bundle defaultValues) {
        // combineLatest builds a model only after both sources have emitted, and an error from
        // either one ends the stream with no model.
        return Observable.combineLatest(
                jsonApi.sbpAccountsList().toObservable(),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                (sbpAccounts, accounts) -> {
                    // An account stays only if it has a number and that exact number is in the SBP
                    // list. Its line is the name, a newline, then the number as
                    // Format.accountNumber renders it. For example, "Salary" with a listed number
                    // gives "Salary\n" followed by the formatted number.
                    final List<String> lines = AssetUtils.fromAccounts(accounts)
                            .filter(acc -> acc.accountNumber() != null && sbpAccounts.contains(acc.accountNumber()))
                            .map((Asset<?> acc) -> acc.name() + "\n" + Format.accountNumber(acc.accountNumber()))
                            .toList();
                    final SbpayAccountsModel.Builder builder = new SbpayAccountsModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setAssets(lines);
                    return builder.build();
                })
                .compose(this.<SbpayAccountsModel>withIo())
                .compose(this.<SbpayAccountsModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    /**
     * The screen has no create button, so nothing is ever sent.
     */
    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        // The empty stream completes at once without emitting, so no draft ever reaches the
        // caller.
        return Observable.empty();
    }
}
