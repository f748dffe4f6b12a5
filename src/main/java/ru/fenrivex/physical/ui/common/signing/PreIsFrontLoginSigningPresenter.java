/*
 * Requests SMS codes for the pre-login step. It calls preIsfrontLogin with the sign method set by
 * the dialog and passes the returned code number to the dialog. Code sending is not built here,
 * because the dialog's proceed handler returns the code through its callbacks and never calls
 * sendCode.
 */
package ru.fenrivex.physical.ui.common.signing;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Observable;
import rx.Subscription;

public class PreIsFrontLoginSigningPresenter extends AbstractSigningPresenter<PreIsFrontLoginSigningDialog> {

    private String signMethod;

    private final IsFrontApi api;

    @Inject
    public PreIsFrontLoginSigningPresenter(IsFrontApi api, AuthCodeManager authCodeManager) {
        super(authCodeManager);
        this.api = api;
    }

    void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    @Override
    protected Observable<SendCodeResult> createSendCodeQuery(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Subscription requestCode() {
        // Only the code number is kept from the response. The dialog then shows it and subscribes
        // for auto-fill.
        return api.preIsfrontLogin(signMethod)
                .map(response -> response.success.codeNumber)
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(PreIsFrontLoginSigningDialog view, String codeNumber) {
                        view.onReceiveCode(codeNumber);
                    }

                    // Overrides onError directly, so it must check for a detached view itself.
                    // Fatal errors cancel the dialog, and other errors show a message.
                    @Override
                    public void onError(Throwable error) {
                        reportError(error);
                        PreIsFrontLoginSigningDialog view = PreIsFrontLoginSigningPresenter.this.getView();
                        if (view != null) {
                            if (isErrorFatal(error)) {
                                view.onFatalError();
                            } else {
                                view.onError(Presenter.getErrorMessage(view.getContext(), error));
                            }
                        }
                    }
                });
    }


}
