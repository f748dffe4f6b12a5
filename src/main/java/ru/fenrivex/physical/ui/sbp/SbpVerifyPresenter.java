package ru.fenrivex.physical.ui.sbp;

import android.text.TextUtils;

import java.util.HashMap;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.JsonError;
import ru.isfront.apijson.http.HttpJsonModel;
import ru.isfront.apijson.http.JsonSuccessResponse;
import ru.isfront.apijson.otpactions.http.responses.ConfirmRegPhonesResponse;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

import spike.i.I;

/**
 * Confirms the phone number of an SBP settings petition with a one-time code sent to it. The
 * phone (the draft's "phone" field) is saved as a confirmation petition of the action code; its
 * id names the confirmation: the code is requested with confirmRegPhones and checked with
 * verifyRegPhones, as at registration. The same confirmation is reused for a new code.
 */
public class SbpVerifyPresenter extends AbstractSbpVerifyPresenter<AbstractSbpVerifyFragment> {

    /** Action code of a phone confirmation, as at registration. */
    static final String ACTION_CONFIRM_PHONES = "confirm_reg_phones";
    private static final String ERROR_VERIFY_RETRY_CODE = "ERROR_VERIFY_RETRY_CODE";
    private static final String FIELD_PHONE = "phone";
    /** Field of the confirmation petition naming the document the phone belongs to. */
    private static final String FIELD_DOCUMENT_ID = "documentId";

    protected final JsonApi jsonApi;
    /** Id of the saved confirmation; null until the first code is requested. */
    private volatile String guid;

    @Inject
    public SbpVerifyPresenter(IsFrontApi api, JsonApi jsonApi, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, session, authCodeManager, store);
        this.jsonApi = jsonApi;
    }

    /**
     * The action the code is requested for: the draft's petition code when it has one (e.g.
     * "sbpay_confirm_reg_phones"), else "confirm_reg_phones".
     */
    protected String getActionCode(DocumentDraft draft) {
        return draft.petitionCode != null ? draft.petitionCode : ACTION_CONFIRM_PHONES;
    }

    /**
     * Called on the main thread once the code was accepted, before the view is told.
     *
     * @param guid id of the confirmation
     */
    protected void onPhoneConfirmed(DocumentDraft draft, String guid) {
    }

    /**
     * @param operationId the id of the document the phone belongs to, or null
     */
    @Override
    public Subscription preSignDocumentSms(final String operationId, final DocumentDraft draft, boolean resend) {
        final String action = getActionCode(draft);
        final Single<String> confirmation;
        if (guid != null) {
            confirmation = Single.just(guid);
        } else {
            final PetitionsSaveRequest request = new PetitionsSaveRequest();
            request.itemCode = action;
            request.autoSave = true;
            request.fields = new HashMap<>();
            request.fields.put(FIELD_PHONE, phoneOf(draft));
            if (operationId != null) {
                request.fields.put(FIELD_DOCUMENT_ID, operationId);
            }
            confirmation = jsonApi.savePetition(request).map(response -> guid = response.petitionId);
        }
        return confirmation
                .flatMap(id -> jsonApi.confirmRegPhones(action, id))
                .toObservable()
                .compose(this.<ConfirmRegPhonesResponse>withIo())
                .compose(this.<ConfirmRegPhonesResponse>toMainThread())
                .subscribe(new PmSub<ConfirmRegPhonesResponse>() {
                    @Override
                    protected void callOnNext(AbstractSbpVerifyFragment view, ConfirmRegPhonesResponse response) {
                        // The draft's own fee is kept for the signing that follows.
                        view.onPreSignComplete(draft.fee, response.otpNumber);
                    }

                    @Override
                    protected void callOnError(AbstractSbpVerifyFragment view, Throwable error, String errorMessage) {
                        view.onPreSignError(errorMessage);
                    }
                });
    }

    /**
     * A wrong code, or a code the server wants replaced, clears the field and requests a new
     * code; other errors only show their message.
     */
    @Override
    public Subscription signDocumentSms(String operationId, final DocumentDraft draft, String code) {
        final AbstractSbpVerifyFragment fragment = getView();
        if (TextUtils.isEmpty(code)) {
            if (fragment != null) {
                fragment.onSignError(fragment.getString(R.string.signing_error_empty));
            }
            return Subscriptions.empty();
        }
        final String confirmation = guid;
        if (confirmation == null) {
            // No code was requested yet: request one.
            if (fragment != null) {
                fragment.onSignFatalError(fragment.getString(R.string.payments_error_code));
            }
            return Subscriptions.empty();
        }
        return jsonApi.verifyRegPhones(getActionCode(draft), confirmation, code)
                .toObservable()
                .compose(this.<JsonSuccessResponse>withIo())
                .compose(this.<JsonSuccessResponse>toMainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {
                    @Override
                    protected void callOnNext(AbstractSbpVerifyFragment view, JsonSuccessResponse response) {
                        if (response.isSuccessful()) {
                            onPhoneConfirmed(draft, confirmation);
                            view.onSignComplete();
                        } else {
                            view.onSignFatalError(view.getString(R.string.payments_error_code));
                        }
                    }

                    @Override
                    protected void callOnError(AbstractSbpVerifyFragment view, Throwable error, String errorMessage) {
                        if (error instanceof JsonError && ((JsonError) error).getErrors() != null
                                && I.of(((JsonError) error).getErrors()).contains((HttpJsonModel e) -> ERROR_VERIFY_RETRY_CODE.equals(e.code))) {
                            view.onSignFatalError(errorMessage);
                        } else {
                            view.onSignError(errorMessage);
                        }
                    }
                });
    }

    /**
     * The raw value of the draft's "phone" field; null when it has none.
     */
    private static String phoneOf(DocumentDraft draft) {
        for (DocumentDraft.Field field : draft.fields) {
            if (FIELD_PHONE.equals(field.name)) {
                return field.value;
            }
        }
        return null;
    }
}
