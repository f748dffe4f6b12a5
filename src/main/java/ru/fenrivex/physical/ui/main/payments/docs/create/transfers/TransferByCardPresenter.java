/*
 * Prepares and submits a card-to-card transfer form. loadTemplate builds the model from accounts
 * and cards filtered by four AssetUtils predicates. createPaymentRequest saves the model's payment
 * object as a petition and requests that petition's details by its id. It then builds a
 * confirmation draft, adding payee name and card number rows only when the reply has non-empty
 * values for them.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.TransferByCardModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;

import rx.Observable;
import rx.Subscription;

/** Перевод на карту физлица */
public class TransferByCardPresenter extends AbstractDocumentPresenter<TransferByCardFragment, TransferByCardModel>{

    /**
     * Key in the petition info fields that holds the cardholder name.
     */
    private final static String FIELD_PAYEE_NAME = "payeeName";
    /**
     * Used for saving and reading petitions; the IsFrontApi goes to the base presenter and the
     * model builder.
     */
    private final JsonApi jsonApi;

    @Inject
    public TransferByCardPresenter(IsFrontApi api, JsonApi jsonApi, Session session) {
        super(api, session);
        this.jsonApi = jsonApi;
    }

    public Subscription loadTemplate(Bundle defaultValues) {
        // Emits once both streams have a value and rebuilds the filtered asset list and model on
        // each later emission.
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards) -> AssetUtils.from(accounts, cards)
                        .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                        .filter(AssetUtils.PREDICATE_RUB_OUT)
                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                        .filter(AssetUtils.PREDICATE_OPEN_CARDS).toList())
                .map(assets -> {
                    TransferByCardModel.Builder builder = new TransferByCardModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    return builder.build();
                })
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
            // Two calls in sequence: the info request needs the petition id from the save reply,
            // so the second call starts only after the first succeeds.
            return jsonApi.savePetition(model.getPaymentObject())
                    .flatMap(response -> {
                        PetitionInfoRequest infoRequest = new PetitionInfoRequest();
                        infoRequest.petitionId = response.petitionId;
                        // Fixed item code and system type sent with every info request from this
                        // presenter.
                        infoRequest.itemCode = "card_transfer";
                        infoRequest.systemType = "default";

                        return jsonApi.getPetitionInfo(infoRequest);
                    })
                    .toObservable()
                    .map((response) -> {
                        // The draft is built from the reply's "id" entry and the model, with no
                        // schedule date.
                        DocumentDraft draft = createDocumentDraft(response.fields.get("id"), model, null);

                        String cardHolderName = response.fields.get(FIELD_PAYEE_NAME).toString();

                        // The name row is added only for a non-empty value, and the name is passed
                        // through Strings.hideSurname before display.
                        if(!TextUtils.isEmpty(cardHolderName)){
                            cardHolderName = Strings.hideSurname(cardHolderName);
                            draft.fields.add(createField("payeeName", R.string.client_transfer_phone_name, cardHolderName));
                        }
                        String payeeCardPanString = response.fields.get("payeeCardPan").toString();
                        if(!TextUtils.isEmpty(payeeCardPanString)){
                            // The card number is passed through Strings.intersperse with the
                            // arguments 4 and a space before it is shown.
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
