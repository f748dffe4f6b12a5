package ru.fenrivex.physical.ui.sbp;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;
import ru.isfront.apijson.sign.http.requests.PreSignRequest;
import ru.isfront.apijson.sign.http.requests.SignRequest;
import ru.isfront.apijson.sign.http.response.PreSignResponse;
import ru.isfront.apijson.sign.http.response.SignResponse;

import rx.Observable;
import rx.Single;
import rx.Subscription;

/**
 * Makes this bank the customer's default bank for SBP transfers, or stops it being one. The
 * request is a JSON petition of the draft's petition code (PETITION_SET or PETITION_DELETE) with
 * the customer's SBP phone; it is signed with a one-time code like the other JSON petitions, and
 * its state afterwards decides the outcome: "rejected" fails with the state's text, any other
 * state means done.
 */
public class SbpDefaultBankPresenter extends AbstractDocumentSignPresenter<SbpDefaultBankFragment> {

    /** Petition making this bank the default one. */
    public static final String PETITION_SET = "sbp_set_default_bank";
    /** Petition making this bank no longer the default one. */
    public static final String PETITION_DELETE = "sbp_delete_default_bank";
    static final String FIELD_PHONE = "phone";
    static final String STATE_REJECTED = "rejected";

    private final JsonApi jsonApi;
    private String contextId;
    private String providerType;

    @Inject
    public SbpDefaultBankPresenter(IsFrontApi api, JsonApi jsonApi, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, session, authCodeManager, store);
        this.jsonApi = jsonApi;
    }

    /**
     * Saves the petition the first time (its id goes into the draft), then asks for a code.
     */
    @Override
    public Subscription preSignDocumentSms(String paymentId, final DocumentDraft draft, boolean resend) {
        final Single<String> petition = draft.paymentId != null
                ? Single.just(draft.paymentId)
                : jsonApi.savePetition(saveRequest(draft.petitionCode, phoneOf(draft))).map(response -> response.petitionId);
        return petition
                .flatMap(id -> {
                    draft.paymentId = id;
                    return jsonApi.preSign(new PreSignRequest(id, draft.petitionCode));
                })
                .toObservable()
                .compose(this.<PreSignResponse>withIo())
                .compose(this.<PreSignResponse>toMainThread())
                .subscribe(new PmSub<PreSignResponse>() {
                    @Override
                    protected void callOnNext(SbpDefaultBankFragment fragment, PreSignResponse response) {
                        contextId = response.contextId;
                        providerType = response.providerType;
                        noSignRequired = "none".equalsIgnoreCase(response.providerType);
                        fragment.onPreSignComplete(null, response.otpNumber == null ? null : String.valueOf(response.otpNumber));
                    }

                    @Override
                    protected void callOnError(SbpDefaultBankFragment fragment, Throwable error, String errorMessage) {
                        fragment.onPreSignError(errorMessage);
                    }
                });
    }

    @Override
    public Subscription signDocument(String paymentId, final DocumentDraft draft, String code) {
        return signPetition(jsonApi, contextId, providerType, draft.petitionCode, draft.paymentId, code)
                .compose(this.<PetitionInfoResponse>withIo())
                .compose(this.<PetitionInfoResponse>toMainThread())
                .subscribe(new PmSub<PetitionInfoResponse>() {
                    @Override
                    protected void callOnNext(SbpDefaultBankFragment fragment, PetitionInfoResponse info) {
                        draft.state = info.state == null ? null : info.state.toLowerCase(Locale.ROOT);
                        draft.stateInfo = info.stateInfo;
                        if (STATE_REJECTED.equals(draft.state)) {
                            fragment.onDefaultBankRejected(info.stateInfo);
                        } else {
                            fragment.onDefaultBankSaved();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        processSignError(e);
                    }
                });
    }

    static PetitionsSaveRequest saveRequest(String petitionCode, String phone) {
        final PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = petitionCode;
        request.autoSave = true;
        request.fields = new HashMap<>();
        request.fields.put(FIELD_PHONE, phone);
        return request;
    }

    /**
     * Signs with the code ("mobile_sign" asks for the signing state instead), asking again every
     * 500 ms while the server is not done, then gives the petition's info.
     */
    static Observable<PetitionInfoResponse> signPetition(JsonApi jsonApi, String contextId, String providerType,
                                                         String petitionCode, String petitionId, String code) {
        final Single<SignResponse> sign = "mobile_sign".equalsIgnoreCase(providerType)
                ? jsonApi.signingState(new SignRequest(contextId, null))
                : jsonApi.sign(new SignRequest(contextId, code));
        return sign.toObservable()
                .map(response -> {
                    if (response.needRetry) {
                        throw new PendingException();
                    }
                    return response;
                })
                .retryWhen(errors -> errors.flatMap(e -> e instanceof PendingException
                        ? Observable.timer(500, TimeUnit.MILLISECONDS)
                        : Observable.<Long>error(e)))
                .flatMap(response -> {
                    final PetitionInfoRequest request = new PetitionInfoRequest();
                    request.itemCode = petitionCode;
                    request.systemType = "default";
                    request.petitionId = petitionId;
                    return jsonApi.getPetitionInfo(request).toObservable();
                });
    }

    static String phoneOf(DocumentDraft draft) {
        for (DocumentDraft.Field field : draft.fields) {
            if (FIELD_PHONE.equals(field.name)) {
                return field.value;
            }
        }
        return null;
    }

    /**
     * Marks a signing the server has not finished yet.
     */
    private static class PendingException extends RuntimeException {
    }
}
