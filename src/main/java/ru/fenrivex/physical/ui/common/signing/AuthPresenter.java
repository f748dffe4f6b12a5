package ru.fenrivex.physical.ui.common.signing;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.IsFrontLoginRequest;

import rx.Observable;
import rx.Subscription;

/**
 * Confirms a login with a one-time code: the code is sent with the session's sign method and
 * given back to the login step of the server. The customers the server answers with again were
 * already taken from the first answer.
 */
public class AuthPresenter extends AbstractSigningPresenter<AuthDialog> {

    private final IsFrontApi api;
    private final Session session;

    @Inject
    public AuthPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager) {
        super(authCodeManager);
        this.api = api;
        this.session = session;
    }

    @Override
    protected Observable<SendCodeResult> createSendCodeQuery(String code) {
        final IsFrontLoginRequest request = new IsFrontLoginRequest();
        request.signature = new IsFrontLoginRequest.SignatureIsFrontLogin(session.getSignMethod(), code);
        return api.isFrontLogin(request)
                .map(response -> new SendCodeResult(true, null));
    }

    @Override
    protected Subscription requestCode() {
        return api.preIsfrontLogin(session.getSignMethod())
                .map(response -> response.success.codeNumber)
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(AuthDialog view, String codeNumber) {
                        view.onReceiveCode(codeNumber);
                    }

                    @Override
                    public void onError(Throwable error) {
                        reportError(error);
                        // Fatal errors cancel the dialog, which reports false. Other errors show a
                        // message and keep it open for a retry.
                        AuthDialog view = AuthPresenter.this.getView();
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
