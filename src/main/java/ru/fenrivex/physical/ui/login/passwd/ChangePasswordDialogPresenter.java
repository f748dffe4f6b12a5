/*
 * Backs ChangePasswordDialog. init loads the password policy, and changeLoginPassword submits the
 * change, sending the new password's two rejection codes back to the field and all other errors to
 * PmSub's default handling.
 */
package ru.fenrivex.physical.ui.login.passwd;

import javax.inject.Inject;

import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.params.IbankChangePasswordPolicy;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;

public class ChangePasswordDialogPresenter extends Presenter<ChangePasswordDialog> {
    private final IsFrontApi api;
    private final IsFrontParams isFrontParams;

    @Inject
    public ChangePasswordDialogPresenter(IsFrontApi api, IsFrontParams isFrontParams) {
        this.api = api;
        this.isFrontParams = isFrontParams;
    }

    /**
     * Loads the policy once per call, delivering on the main thread before the dialog renders it.
     */
    public Subscription init() {
        return isFrontParams.getOrLoad(IbankChangePasswordPolicy.class)
                .compose(toMainThread())
                .subscribe(new PmSub<IsFrontParam<String>>() {
                    @Override
                    protected void callOnNext(ChangePasswordDialog view, IsFrontParam<String> param) {
                        view.changePolicy(param.value());
                    }

                    @Override
                    protected void callOnError(ChangePasswordDialog view, Throwable throwable, String message) {
                        // without a policy the dialog stays usable, so the error is ignored
                    }
                });
    }

    /**
     * Called by the dialog's button handler; success only signals that the change was accepted, so
     * the returned Boolean is ignored.
     */
    Subscription changeLoginPassword(String currentPassword, String newPassword) {
        return api.changeLoginPassword(currentPassword, newPassword)
            .compose(toMainThread())
            .subscribe(new PmSub<Boolean>() {
                @Override
                protected void callOnNext(ChangePasswordDialog view, Boolean ignore) {
                    view.onPasswordChanged();
                }

                @Override
                protected void callOnError(ChangePasswordDialog view, Throwable throwable, String message) {
                    // Only ApiException carries the codes checked below; other throwables go to
                    // the default handling.
                    if (throwable instanceof ApiException) {
                        ApiException ex = (ApiException) throwable;
                        // Either code means the new password was refused, so the dialog shows the
                        // message on the field rather than as a toast.
                        if (ex.is("INCORRECT_NEW_PASSWORD") || ex.is("ACTION_FAILURE")) {
                            view.onActionFailure(message);
                            return;
                        }
                    }
                    super.callOnError(view, throwable, message);
                }
            });
    }
}
