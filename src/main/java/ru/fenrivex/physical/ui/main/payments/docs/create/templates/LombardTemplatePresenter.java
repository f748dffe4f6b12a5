/*
 * Loads the lombard payment template together with the accounts and cards it can be paid from,
 * builds a LombardTemplateModel, and submits the payment. loadTemplate combines accounts, cards,
 * templates and a parameter into one model, which is delivered through modelSubscriber on the main
 * thread. createPaymentRequest sends the model's payment and builds a DocumentDraft from the
 * server's response.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import android.os.Bundle;

import java.util.Date;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.data.Templates;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.LombardTemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.CreatePaymentResponse;
import ru.isfront.api.model.Template;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class LombardTemplatePresenter extends AbstractDocumentPresenter<LombardTemplateFragment, LombardTemplateModel> {

    private final IsFrontParams isFrontParams;

    @Inject
    public LombardTemplatePresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams) {
        super(api, session);
        this.isFrontParams = isFrontParams;
    }

    /**
     * Unlike the bank presenter, no id lookup is done here. The template is always the session's
     * templateLombard, so no not-found case is handled.
     */
    public Subscription loadTemplate(Bundle defaultValues) {
        // Through combineLatest, the model is built again whenever any of the four sources emits a
        // new value.
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, false),
                session.cards().firstOrLoad(false, false),
                session.templates().firstOrLoad(false, false),
                isFrontParams.getOrLoad(IbankEcommerceAllowedOperation.class),
                (accounts, cards, templates, allowedOperations) -> {
                    // Keeps only the accounts and cards that pass all four AssetUtils predicates,
                    // applied in order.
                    I assets = AssetUtils.from(accounts, cards)
                            .filter(AssetUtils.PREDICATE_RUB_OUT)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS);

                    LombardTemplateModel.Builder builder = new LombardTemplateModel.Builder(getViewContext());

                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setTemplate(templates.templateLombard);
                    builder.setBlocks(templates.templateBlocks);
                    builder.setAssets(assets.toList());

                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(final Date scheduleDate) {
        CreatePaymentRequest createPaymentRequest = model.getPaymentObject();
        // When a schedule date is given, the payment in the model's request is changed in place to
        // carry the date in server format and a count of 1.
        if (scheduleDate != null) {
            createPaymentRequest.payment.scheduleDate = Format.toServerDate(scheduleDate);
            createPaymentRequest.payment.scheduleCount = 1;
        }

        Observable<CreatePaymentResponse> apiCall = this.api.createPayment(createPaymentRequest);
        Observable<Templates> templatesCall = this.session.templates().first(false);
        // The draft is built only after both the creation call and the templates source have
        // emitted. It gets its icon URL from the model's template, or null if that template has no
        // icon.
        return Observable.combineLatest(apiCall, templatesCall, (r, t) -> {
            DocumentDraft data = createDocumentDraft(r.payment, model, scheduleDate);
            Template template = model.getTemplate();
            data.icon.url = template.icon == null ? null : template.icon.url;
            return data;
        });
    }
}
