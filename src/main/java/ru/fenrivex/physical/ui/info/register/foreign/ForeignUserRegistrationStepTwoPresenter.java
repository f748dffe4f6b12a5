/*
 * Drives the second registration step against the API. requestCode asks for a new code with the
 * sign method of step one and passes only its number to the view. register first confirms the code
 * with isFrontLogin, then swaps the temporary password for the new one. It turns two server error
 * codes into field errors on the view. The confirmed flag lives on this presenter instance and
 * carries over between calls to register, and results reach the view on the main thread.
 */
package ru.fenrivex.physical.ui.info.register.foreign;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.IsFrontLoginRequest;

import rx.Observable;
import rx.Subscription;

/**
 * Second step of a foreign user's registration: the one-time code confirms the phone, and the
 * temporary password is replaced by the user's own. The session of the first step is used.
 */
public class ForeignUserRegistrationStepTwoPresenter extends Presenter<ForeignUserRegistrationStepTwoFragment> {

    private final IsFrontApi api;

    /**
     * Set once the code was accepted; the code cannot be used twice, so a retry after a refused
     * password only sends the password again.
     */
    private boolean confirmed;

    @Inject
    public ForeignUserRegistrationStepTwoPresenter(IsFrontApi api) {
        this.api = api;
    }

    Subscription requestCode() {
        return api.preIsfrontLogin(ForeignUserRegistrationStepOnePresenter.SIGN_METHOD)
                .map(response -> response.success.codeNumber)
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(ForeignUserRegistrationStepTwoFragment view, String codeNumber) {
                        view.onCodeSent(codeNumber);
                    }
                });
    }

    Subscription register(String temporaryPassword, String code, String newPassword) {
        final Observable<?> confirm;
        // Example: the code is accepted but INCORRECT_NEW_PASSWORD comes back. The second call
        // then skips isFrontLogin and goes straight to changeLoginPassword, whatever is now in the
        // code field.
        if (confirmed) {
            confirm = Observable.just(true);
        } else {
            final IsFrontLoginRequest request = new IsFrontLoginRequest();
            request.signature = new IsFrontLoginRequest.SignatureIsFrontLogin(
                    ForeignUserRegistrationStepOnePresenter.SIGN_METHOD, code);
            // Set only when a response is emitted, so a failed confirmation leaves the flag false
            // and the next call sends the code again.
            confirm = api.isFrontLogin(request).doOnNext(response -> confirmed = true);
        }
        // flatMap runs the password change only after the confirmation emits; an error in either
        // stage skips the rest and reaches callOnError.
        return confirm
                .flatMap(ignored -> api.changeLoginPassword(temporaryPassword, newPassword))
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(ForeignUserRegistrationStepTwoFragment view, Boolean changed) {
                        // The Boolean is not checked; any emitted value counts as completion.
                        view.onRegistrationCompleted();
                    }

                    @Override
                    protected void callOnError(ForeignUserRegistrationStepTwoFragment view, Throwable error, String message) {
                        // Any other error, including a PmException with another code, goes to the
                        // base handling.
                        if (error instanceof PmException) {
                            final PmException e = (PmException) error;
                            if (e.is("INVALID_SIGNATURE")) {
                                view.onCodeError();
                                return;
                            }
                            if (e.is("INCORRECT_NEW_PASSWORD")) {
                                view.onPasswordError(message);
                                return;
                            }
                        }
                        super.callOnError(view, error, message);
                    }
                });
    }
}
