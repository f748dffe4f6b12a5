/*
 * Base presenter for custom petitions. It sends the model's payment object with
 * createCustomPetition and builds the draft from the document in the reply, using the Document
 * overload so the document's debitAmount is kept. When the reply carries a fee, it attaches a fee
 * description that lists the fee label, amount and currency.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.AbstractCustomPetitionModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.TemplateControl;

import rx.Observable;

public abstract class AbstractCustomPetitionPresenter<T extends AbstractDocumentFragment, M extends AbstractCustomPetitionModel> extends AbstractDocumentPresenter<T, M> {

    public AbstractCustomPetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        return api.createCustomPetition(model.getPaymentObject())
                .map(petitionResponse -> {
                    final DocumentDraft draft = createDocumentDraft(petitionResponse.document, model, scheduleDate);
                    // Creates draft.fee only when the document has a fee; otherwise the draft
                    // keeps whatever fee value it already had.
                    if (petitionResponse.document.fee != null) {
                        draft.fee = new ArrayList<>();

                        // Describes the fee as a TemplateControl with three name/value items: a
                        // localized label, the amount and the currency.
                        TemplateControl descr = new TemplateControl();
                        descr.items = new ArrayList<>();
                        descr.items.add(new TemplateControl.Item("name", App.core().getContext().getString(R.string.field_info_fee)));
                        // Formats the amount with two decimals in the default locale. For example,
                        // 15.5 becomes "15.50", or "15,50" in a locale that uses a comma.
                        descr.items.add(new TemplateControl.Item("amount", String.format(Locale.getDefault(), "%.2f", petitionResponse.document.fee.amount)));
                        descr.items.add(new TemplateControl.Item("currency", petitionResponse.document.fee.currency));

                        draft.fee.add(descr);
                    }
                    return draft;
                });
    }

}
