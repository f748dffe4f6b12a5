/*
 * Runs the internal transfer flow on the general payment call. It loads accounts, cards and
 * branches, filters the assets and builds the form model in one combiner, giving the builder the
 * branch list as well. On submission the base presenter's createDocumentDraft fills the draft from
 * the reply and the model, and the payee name row is swapped for one with a different label.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.InternalTransferModelLegacy;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.CreatePaymentResponse;

import rx.Observable;
import rx.Subscription;

public class InternalTransferPresenterLegacy extends AbstractDocumentPresenter<InternalTransferFragmentLegacy, InternalTransferModelLegacy> {

    /**
     * Name of the draft row whose label is replaced after submission.
     */
    private static final String FIELD_PAYEE_NAME = "payee.name";

    @Inject
    public InternalTransferPresenterLegacy(IsFrontApi isFrontApi, Session session) {
        super(isFrontApi, session);
    }

    public Subscription loadTemplate(Bundle defaultValues) {
        // Emits only once all three sources have produced a value, and rebuilds the model whenever
        // any of them emits again.
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                session.branches().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards, branches) -> {
                    // The same four AssetUtils predicates as the other transfer presenters,
                    // applied inside the combiner.
                    List assets = AssetUtils.from(accounts, cards)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_RUB_OUT)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS).toList();
                    InternalTransferModelLegacy.Builder builder = new InternalTransferModelLegacy.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    builder.setBranches(branches);
                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        CreatePaymentRequest request = model.getPaymentObject();
        // A null date keeps whatever schedule the model put in the request; a given date sets a
        // single run on that day.
        if (scheduleDate != null) {
            request.payment.scheduleDate = Format.toServerDate(scheduleDate);
            request.payment.scheduleCount = 1;
        }

        return api.createPayment(request)
                .map((CreatePaymentResponse response) -> {
                    DocumentDraft draft = createDocumentDraft(response.payment, model, scheduleDate);

                    //Подмена подписи поля с именем получателя
                    for (int i = 0; i < draft.fields.size(); i++) {
                        DocumentDraft.Field field = draft.fields.get(i);
                        if (FIELD_PAYEE_NAME.equals(field.name)) {
                            String pretty = field.value;
                            draft.fields.remove(i);
                            draft.fields.add(DocumentDraft.createField(FIELD_PAYEE_NAME)
                                    .label(getAppString(R.string.client_transfer_phone_name))
                                    .value(pretty).prettyValue(pretty).build());

                            // Stops after the first match, because the replacement now sits at the
                            // end of the list and would otherwise be met again.
                            break;
                        }
                    }

                    // Every draft from this path asks for a fingerprint when signed.
                    draft.fingerprintSignRequired = true;
                    return draft;
                });
    }

}
