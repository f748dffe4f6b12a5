/*
 * Presenter side of the signing dialogs. subscribeForCode passes codes from AuthCodeManager to the
 * dialog for auto-fill. sendCode runs the subclass's createSendCodeQuery and turns its result or
 * error into calls on the dialog, and requestCode is left to subclasses. Each method returns its
 * Subscription so the dialog can track it with addSubscription.
 */
package ru.fenrivex.physical.ui.common.signing;

import androidx.annotation.NonNull;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.ui.base.Presenter;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public abstract class AbstractSigningPresenter<T extends AbstractSigningDialog> extends Presenter<T> {

    protected final AuthCodeManager authCodeManager;
    private Subscription sendCode;

    public AbstractSigningPresenter(AuthCodeManager authCodeManager) {
        this.authCodeManager = authCodeManager;
    }

    @NonNull
    Subscription subscribeForCode() {
        // The work runs on the IO scheduler and results arrive on the main thread, where the
        // dialog can touch its views.
        return authCodeManager.getLatest()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<AuthCodeManager.Code>() {

                    @Override
                    protected void callOnNext(AbstractSigningDialog view, AuthCodeManager.Code result) {
                        view.onSubstituteCode(result);
                    }

                    // Errors of the auto-fill stream are kept silent, and the user can still type
                    // the code by hand.
                    @Override
                    protected void callOnError(AbstractSigningDialog view, Throwable error, String message) {
                    }

                });
    }

    protected abstract Observable<SendCodeResult> createSendCodeQuery(String code);

    protected void notifyViewOnError(Throwable error, String message) {
        getView().onError(message);
    }

    final Subscription sendCode(String code) {
        // Only one send may run at a time. While one is live, a further call starts nothing and
        // returns an empty subscription, so a double tap sends one request.
        if (sendCode == null || sendCode.isUnsubscribed()) {
            sendCode = createSendCodeQuery(code)
                    .compose(toMainThread())
                    .subscribe(new PmSub<SendCodeResult>() {
                        @Override
                        protected void callOnNext(T view, SendCodeResult result) {
                            view.onReceiveResult(result.result, result.optionalMessage);
                        }

                        @Override
                        protected void callOnError(T view, Throwable error, String message) {
                            if (error instanceof PmException) {
                                PmException ex = (PmException) error;
                                // A wrong code or signature lets the user try again, and an
                                // invalid session closes the dialog. Any other error goes to
                                // notifyViewOnError, which subclasses may override.
                                if (ex.is("INVALID_AUTH_CODE") || ex.is("INVALID_SIGNATURE")) {
                                    view.onCodeError();
                                    return;
                                } else if (ex.is("INVALID_SESSION")) {
                                    view.onFatalError();
                                    return;
                                }
                            }
                            AbstractSigningPresenter.this.notifyViewOnError(error, message);
                        }
                    });
            return sendCode;
        }
        return Subscriptions.empty();
    }

    protected abstract Subscription requestCode();

    /**
     * Outcome of a send: a success flag and a message that the dialog passes on to its listener.
     */
    public static class SendCodeResult {

        public final Boolean result;
        public final String optionalMessage;

        public SendCodeResult(Boolean result, String optionalMessage) {
            this.result = result;
            this.optionalMessage = optionalMessage;
        }
    }
}
