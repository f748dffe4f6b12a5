/*
 * Drives the registration step where the user confirms their phone with a one-time code and the
 * account is then created. createRequest stores the registration data. requestCode asks the server
 * to send a code and passes the returned OTP number to the dialog. createSendCodeQuery checks the
 * entered code and submits the registration request only if that check succeeds. notifyViewOnError
 * sorts failures into a general error message or a wrong-code state, and all three server calls
 * read the stored request, so createRequest must run first.
 */
package ru.fenrivex.physical.ui.common.signing;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.JsonError;
import ru.isfront.apijson.http.HttpJsonModel;
import ru.isfront.apijson.otpactions.http.responses.ConfirmRegPhonesResponse;
import ru.isfront.apijson.user.http.requests.UserRegistrationRequest;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.i.I;

public class RegistrationSigningPresenter extends AbstractSigningPresenter<RegistrationSigningDialog> {

    private final JsonApi jsonApi;
    /**
     * Set only by createRequest and null until then, so requestCode and createSendCodeQuery need
     * it to be called first.
     */
    private UserRegistrationRequest request;
    /**
     * Action code sent both when requesting a code and when checking it.
     */
    private static final String CONFIRM_PHONE_CODE = "confirm_reg_phones";
    /**
     * These two server error codes are reported through onError with the message, not as a wrong
     * code.
     */
    private static final String CLIENT_NOT_FOUND = "CLIENT_NOT_FOUND";
    private static final String ERROR_VERIFY_RETRY_CODE = "ERROR_VERIFY_RETRY_CODE";

    @Inject
    public RegistrationSigningPresenter (JsonApi jsonApi, AuthCodeManager authCodeManager) {
        super(authCodeManager);
        this.jsonApi = jsonApi;
    }

    @Override
    protected Observable<SendCodeResult> createSendCodeQuery (String code) {
        // Checks the entered code against the request's guid; take(1) keeps only the first
        // response, so at most one registration follows.
        return jsonApi.verifyRegPhones(CONFIRM_PHONE_CODE, request.guid, code)
            .toObservable()
            .take(1)
            .flatMap(response -> {
                // Registration is sent only after a successful check, and its own success flag
                // becomes the result's flag, so a refused registration still produces a result
                // rather than an error.
                if (response.isSuccessful()) {
                    return jsonApi.userRegistration(request)
                        .flatMapObservable(registInfo -> {
                            // last four digits of the phone, or the whole phone if it is shorter
                            String phoneTail = request.phone.length() > 4
                                ? request.phone.substring(request.phone.length() - 4)
                                : request.phone;
                            // For a phone of 79161234567 the message gets the login and 4567; a
                            // phone of four digits or fewer is used whole.
                            return Observable.just(
                                new SendCodeResult(
                                    registInfo.isSuccessful(),
                                    getViewContext().getString(
                                        R.string.auto_registration_dialog_success_message,
                                        request.login, phoneTail
                                    )));
                        });
                }
                // A failed check becomes a plain Exception, which is not a JsonError and so takes
                // the onCodeError branch if it reaches notifyViewOnError.
                return Observable.error(new Exception());
            });
    }

    @Override
    protected void notifyViewOnError (Throwable e, String message) {
        if (e instanceof JsonError) {
            JsonError jsonError = (JsonError) e;
            HttpJsonModel[] errors = jsonError.getErrors();
            if (null != errors) {
                // One matching item among the errors is enough; a JsonError with a null array or
                // only other codes falls through to onCodeError.
                if (I.of(errors)
                    .contains(item -> ERROR_VERIFY_RETRY_CODE.equals(item.code) || CLIENT_NOT_FOUND.equals(item.code))
                ) {
                    getView().onError(message);
                    return;
                }
            }
        }
        getView().onCodeError();
    }

    @Override
    protected Subscription requestCode () {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the dialog is updated.
        return jsonApi.confirmRegPhones(CONFIRM_PHONE_CODE, request.guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PmSub<ConfirmRegPhonesResponse>() {
                @Override
                protected void callOnNext (RegistrationSigningDialog view,
                                           ConfirmRegPhonesResponse response) {
                    view.onReceiveCode(response.otpNumber);
                }
            });
    }

    /**
     * Builds the request from the given values, with the last two constructor arguments left null;
     * call this before requesting or checking a code.
     */
    void createRequest (String guid, String login, String phone, String password) {
        request = new UserRegistrationRequest(guid, login, phone, password, null, null);
    }

}
