/*
 * Runs API calls for the charge list on the IO thread and hands results on the main thread to the
 * attached activity through PmSub.callOnNext. loadCharges wraps each GisgmpCharge in a
 * ChargeModelView, in the order the API returns them. payCharge first gets the customer's accounts
 * and checks whether the payee is one of them. It then picks the document spec and builds template
 * args from the charge.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.BudgetTransferSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.model.Account;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;

import rx.Subscription;

/**
 * Loads the charges found by one search request (or by all of them) and prepares the payment of a
 * charge: a budget payment when the charge has tax details, a transfer between the customer's own
 * accounts when the payee is one of them, else a payment by requisites.
 */
public class GisgmpChargeListPresenter extends Presenter<GisgmpChargeListActivity> {

    private final JsonApi jsonApi;
    private final Session session;

    @Inject
    public GisgmpChargeListPresenter(JsonApi jsonApi, Session session) {
        this.jsonApi = jsonApi;
        this.session = session;
    }

    /** requestId null: the charges of every request of the customer. */
    public Subscription loadCharges(Long requestId) {
        // A null id is passed to the API unchanged.
        return jsonApi.gisGmpChargeList(requestId)
                .toObservable()
                .map(charges -> {
                    List<ChargeModelView> items = new ArrayList<>(charges.size());
                    for (GisgmpCharge charge : charges) {
                        items.add(new ChargeModelView(charge));
                    }
                    return items;
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<List<ChargeModelView>>() {
                    @Override
                    protected void callOnNext(GisgmpChargeListActivity view, List<ChargeModelView> items) {
                        view.onReceiveCharges(items);
                    }
                });
    }

    /**
     * The accounts are fetched even for a charge with tax details, so a budget payment also waits
     * for this lookup.
     */
    public Subscription payCharge(GisgmpCharge charge) {
        return session.accounts().firstOrLoad(false, false)
                .map(accounts -> isOwnPayee(charge, accounts))
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(GisgmpChargeListActivity view, Boolean ownPayee) {
                        // Tax details are checked first: a charge with tax is a budget payment
                        // even when its payee is an own account.
                        IDocumentSpec spec = charge.tax != null
                                ? new BudgetTransferSpec()
                                : ownPayee ? new AccountTransferSpec() : new ExternalTransferSpec();
                        Bundle args = new TemplateArgs().putCharge(charge).build();
                        view.onPayCharge(spec, args);
                    }
                });
    }

    /**
     * A payee with a non-empty card id counts as own without looking at the accounts. Otherwise
     * its account number must equal some account's number exactly. A null payee, null number or
     * null account list gives false, which leads to the requisites payment.
     */
    private static boolean isOwnPayee(GisgmpCharge charge, List<Account> accounts) {
        GisgmpCharge.Counterparty payee = charge.payee;
        if (payee == null) return false;
        if (!TextUtils.isEmpty(payee.cardId)) return true;
        if (payee.accountNumber == null || accounts == null) return false;
        for (Account account : accounts) {
            if (payee.accountNumber.equals(account.number)) return true;
        }
        return false;
    }
}
