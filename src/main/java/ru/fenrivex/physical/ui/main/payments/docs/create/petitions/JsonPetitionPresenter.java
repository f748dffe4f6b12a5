package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import java.util.Date;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Presenter of a form the bank takes as a JSON petition: the saved petition becomes a draft under
 * the item code it was saved with, with no fee.
 */
public abstract class JsonPetitionPresenter<T extends AbstractDocumentFragment, M extends AbstractTemplateModel>
        extends AbstractDocumentPresenter<T, M> {

    protected final JsonApi jsonApi;

    protected JsonPetitionPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        super(api, session);
        this.jsonApi = jsonApi;
    }

    /**
     * Shows the form built from the current values: the petition of this item code as the server
     * gives it without a petition id.
     */
    protected Subscription loadPetition(String itemCode, Func1<PetitionInfoResponse, M> toModel) {
        final PetitionInfoRequest request = new PetitionInfoRequest();
        request.itemCode = itemCode;
        request.systemType = "default";
        return jsonApi.getPetitionInfo(request)
                .toObservable()
                .map(toModel)
                .compose(this.<M>toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        final M form = model;
        final PetitionsSaveRequest request = (PetitionsSaveRequest) form.getPaymentObject();
        return jsonApi.savePetition(request)
                .toObservable()
                .map(response -> {
                    final DocumentDraft draft = createDocumentDraft(response.petitionId, form, null);
                    draft.petitionCode = request.itemCode;
                    draft.isShowFee = false;
                    return draft;
                });
    }
}
