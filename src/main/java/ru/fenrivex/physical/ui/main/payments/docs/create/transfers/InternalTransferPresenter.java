/*
 * Builds an internal transfer form from the user's accounts and cards, then submits it through the
 * corporate-account payment call and turns the reply into a confirmation draft. loadTemplate joins
 * the session's account and card streams and keeps the assets that pass four AssetUtils
 * predicates. It hands them, with the default values and the API, to the model builder and
 * delivers the model on the main thread to the base presenter's subscriber. createPaymentRequest
 * later reads that model, optionally adds a one-time schedule, sends it and appends payee rows to
 * the draft.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.Date;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.InternalTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreatePaymentOnCorporateAccountRequest;
import ru.isfront.api.http.CreatePaymentOnCorporateAccountResponse;
import ru.isfront.api.model.Payment;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

public class InternalTransferPresenter extends AbstractDocumentPresenter<InternalTransferFragment, InternalTransferModel> {

    private final IsFrontParams isFrontParams;


    @Inject
    public InternalTransferPresenter(IsFrontApi isFrontApi, Session session, IsFrontParams isFrontParams) {
        super(isFrontApi, session);

        this.isFrontParams = isFrontParams;
    }

    public Subscription loadTemplate(Bundle defaultValues) {

        // combineLatest waits until both the account and the card stream have emitted, then runs
        // the combiner again whenever either emits, so each new value yields a fresh filtered list
        // and a new model.
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards) -> AssetUtils.from(accounts, cards)
                        .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                        .filter(AssetUtils.PREDICATE_RUB_OUT)
                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                        .filter(AssetUtils.PREDICATE_OPEN_CARDS).toList())
                .map(assets -> {
                    // A new builder per emission, so the bundle's default values are applied again
                    // to every rebuilt model instead of being carried over.
                    InternalTransferModel.Builder builder = new InternalTransferModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());

    }

    private boolean isPaymentOrderEnabled() {
        return isFrontParams.get(IbankEcommerceAllowedOperation.class)
                .isAllowed("PaymentOrder");
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        // Reads the presenter's current model, so a model must already be in place before a
        // payment is created; the request object is changed in place below.
        CreatePaymentOnCorporateAccountRequest request = model.getPaymentObject();
        // A null date leaves the schedule fields as the model produced them; a given date makes
        // the payment run once on that day, written in the server date format.
        if (scheduleDate != null) {
            request.payment.scheduleDate = Format.toServerDate(scheduleDate);
            request.payment.scheduleCount = 1;
        }

        return api.createPaymentOnCorporateAccount(request)
                .map((CreatePaymentOnCorporateAccountResponse response) -> {
                    // Draft values are read from the payment in the server reply rather than from
                    // the form.
                    Payment payment = response.payment;
                    DocumentDraft draft = createDocumentDraftFromPayment(payment, scheduleDate);

                    // Six labelled rows are appended in a fixed order: account number, name, INN,
                    // KPP, branch BIC and purpose; the reply must contain payment.payee and
                    // payee.account for these reads to work.
                    DocumentDraft.createField("payee.account")
                            .label(getAppString(R.string.transfer_payee_account))
                            .value(payment.payee.account.number)
                            .addTo(draft.fields);
                    DocumentDraft.createField("payee.name")
                            .label(getAppString(R.string.transfer_payee_name))
                            .value(payment.payee.name)
                            .addTo(draft.fields);
                    DocumentDraft.createField("payee.inn")
                            .label(getAppString(R.string.transfer_payee_inn))
                            .value(payment.payee.inn)
                            .addTo(draft.fields);
                    DocumentDraft.createField("payee.kpp")
                            .label(getAppString(R.string.transfer_payee_kpp))
                            .value(payment.payee.kpp)
                            .addTo(draft.fields);
                    DocumentDraft.createField("payee.account.bank.bic")
                            .label(getAppString(R.string.transfer_payee_bic))
                            .value(payment.payee.account.branchBic)
                            .addTo(draft.fields);
                    DocumentDraft.createField("purpose")
                            .label(getAppString(R.string.transfer_purpose))
                            .value(payment.purpose)
                            .addTo(draft.fields);

                    // Marks the draft so that signing it asks for a fingerprint.
                    draft.fingerprintSignRequired = true;
                    return draft;
                });

    }

}
