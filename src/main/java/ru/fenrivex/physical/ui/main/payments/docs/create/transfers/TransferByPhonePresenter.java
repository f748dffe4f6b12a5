/*
 * Prepares and submits a transfer by phone number. loadTemplate waits for the transfer purpose
 * parameter, the accounts and the cards, then builds the model from the filtered assets, the
 * default values and the purpose value. createPaymentRequest saves the payment object as a
 * petition and fetches its details by the returned id. It then builds a confirmation draft with
 * payee name and card number rows, each added only when the reply holds a non-empty value.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankVlTransferByPhonePurpose;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.TransferByPhoneModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;

import rx.Observable;
import rx.Subscription;

public class TransferByPhonePresenter extends AbstractDocumentPresenter<TransferByPhoneFragment, TransferByPhoneModel> {

    /**
     * Key in the petition info fields that holds the payee name.
     */
    private final static String FIELD_PAYEE_NAME = "payeeName";
    /**
     * Used for saving and reading petitions; the IsFrontApi goes to the base presenter and the
     * model builder.
     */
    private final JsonApi jsonApi;
    /**
     * Source of the purpose parameter loaded in loadTemplate.
     */
    private final IsFrontParams isFrontParams;

    @Inject
    public TransferByPhonePresenter(IsFrontApi isFrontApi, JsonApi jsonApi, IsFrontParams isFrontParams, Session session) {
        super(isFrontApi, session);
        this.jsonApi = jsonApi;
        this.isFrontParams = isFrontParams;
    }

    public Subscription loadTemplate(Bundle defaultValues) {
        // Nothing is built until the purpose parameter, the accounts and the cards have each
        // emitted; any later emission from one of them rebuilds the model.
        return Observable.combineLatest(
                isFrontParams.getOrLoad(IbankVlTransferByPhonePurpose.class),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (purpose, accounts, cards) -> {
                    List assets = AssetUtils.from(accounts, cards)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_RUB_OUT)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS).toList();
                    TransferByPhoneModel.Builder builder = new TransferByPhoneModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    // The model receives the parameter's value, not the parameter object.
                    builder.setPurpose(purpose.value());
                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        // The info request needs the petition id from the save reply, so the second call runs only
        // after the first succeeds.
        return jsonApi.savePetition(model.getPaymentObject())
                .flatMap(response -> {
                    PetitionInfoRequest infoRequest = new PetitionInfoRequest();
                    infoRequest.petitionId = response.petitionId;
                    // The same fixed item code and system type as the card transfer presenter
                    // sends.
                    infoRequest.itemCode = "card_transfer";
                    infoRequest.systemType = "default";

                    return jsonApi.getPetitionInfo(infoRequest);
                })
                .toObservable()
                .map((response) -> {
                    // The draft is built from the reply's "id" entry and the model, with no
                    // schedule date.
                    DocumentDraft draft = createDocumentDraft(response.fields.get("id"), model, null);

                    String payeeName = response.fields.get(FIELD_PAYEE_NAME).toString();

                    // The name row is added only for a non-empty value, and the name is passed
                    // through Strings.hideSurname first.
                    if(!TextUtils.isEmpty(payeeName)){
                        payeeName = Strings.hideSurname(payeeName);
                        draft.fields.add(createField("payeeName", R.string.client_transfer_phone_name, payeeName));
                    }
                    String payeeCardPanString = response.fields.get("payeeCardPan").toString();
                    if(!TextUtils.isEmpty(payeeCardPanString)){
                        // The card number is passed through Strings.intersperse with the arguments
                        // 4 and a space before display.
                        payeeCardPanString = Strings.intersperse(payeeCardPanString, 4, " ");
                        draft.fields.add(createField("payeeCardPan", R.string.client_transfer_card_field, payeeCardPanString));
                    }

                    return draft;
                });
    }

    /**
     * Builds a row whose value and pretty value are the same display string, labelled from the
     * given string resource.
     */
    private DocumentDraft.Field createField(String name, int label, String value ) {
        return DocumentDraft.createField(name).label(getAppString( label ))
                .value(value).prettyValue(value).build();
    }

}
