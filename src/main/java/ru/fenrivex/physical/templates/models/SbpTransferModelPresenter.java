package ru.fenrivex.physical.templates.models;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import rx.Subscription;

/**
 * First step of an SBP transfer for {@link SbpTransferModel}: opens an SBP operation for the
 * payee's phone and finds the payee's default bank. It saves a petition of type
 * {@link #ITEM_CODE} and reads the operation id and the bank id back from the petition's info.
 */
class SbpTransferModelPresenter extends Presenter<SbpTransferModel> {

    static final String ITEM_CODE = "sbp_payee_default_bank";
    static final String FIELD_PHONE = "phone";
    static final String FIELD_GUID = "guid";
    static final String FIELD_SETTINGS = "settings";
    static final String FIELD_OPERATION_ID = "sbpOperationId";
    static final String FIELD_BANK_ID = "bankId";

    private final JsonApi jsonApi;

    @Inject
    SbpTransferModelPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    Subscription getPayeeDefaultBank(String phone) {
        return request(phone, null, null);
    }

    /**
     * The same lookup made after the payer's own phone was confirmed: guid names the confirmation
     * and settings carries the SBP settings to save with it.
     */
    Subscription getPayeeDefaultBank(String phone, String guid, Map<String, Object> settings) {
        return request(phone, guid, settings);
    }

    private Subscription request(String phone, String guid, Map<String, Object> settings) {
        final PetitionsSaveRequest save = new PetitionsSaveRequest();
        save.itemCode = ITEM_CODE;
        save.autoSave = true;
        save.fields = new HashMap<>();
        save.fields.put(FIELD_PHONE, phone);
        if (guid != null) {
            save.fields.put(FIELD_GUID, guid);
            save.fields.put(FIELD_SETTINGS, settings);
        }
        return jsonApi.savePetition(save)
                .flatMap(response -> {
                    final PetitionInfoRequest info = new PetitionInfoRequest();
                    info.petitionId = response.petitionId;
                    info.itemCode = ITEM_CODE;
                    info.systemType = "default";
                    return jsonApi.getPetitionInfo(info);
                })
                .toObservable()
                .compose(toMainThread())
                .subscribe(new PmSub<PetitionInfoResponse>() {
                    @Override
                    protected void callOnNext(SbpTransferModel view, PetitionInfoResponse info) {
                        view.onPayeeDefaultBankLoaded(text(info.fields, FIELD_OPERATION_ID), text(info.fields, FIELD_BANK_ID));
                    }
                });
    }

    private static String text(Map<String, Object> fields, String name) {
        final Object value = fields == null ? null : fields.get(name);
        return value == null ? null : value.toString();
    }
}
