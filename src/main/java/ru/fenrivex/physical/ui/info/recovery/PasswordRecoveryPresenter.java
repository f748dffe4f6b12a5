package ru.fenrivex.physical.ui.info.recovery;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;

/**
 * Password recovery without a session: the bank checks the login against the card number and the
 * phone it knows and sends a new password by SMS.
 */
public class PasswordRecoveryPresenter extends Presenter<PasswordRecoveryActivity> {

    /** The login, card and phone do not belong together. */
    private static final String RECOVERY_DATA_MISMATCH = "RECOVERY_DATA_MISMATCH";
    /** Recovery is refused for this user (too many wrong attempts, or blocked by the bank). */
    private static final String USER_BLOCKED = "USER_BLOCKED";

    private final IsFrontApi api;

    @Inject
    public PasswordRecoveryPresenter(IsFrontApi api) {
        this.api = api;
    }

    /**
     * The card number is sent as digits only, whatever spacing the field shows.
     */
    Subscription recoverPassword(String login, String card, String phone) {
        return api.recoverPassword(login.trim(), card.replaceAll("\\D", ""), phone.trim())
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(PasswordRecoveryActivity view, Boolean sent) {
                        view.onPasswordRecoverySuccess();
                    }

                    @Override
                    protected void callOnError(PasswordRecoveryActivity view, Throwable error, String errorMessage) {
                        if (error instanceof PmException) {
                            final PmException e = (PmException) error;
                            if (e.is(USER_BLOCKED)) {
                                view.onPasswordRecoveryBlocked();
                                return;
                            }
                            if (e.is(RECOVERY_DATA_MISMATCH)) {
                                view.onPasswordRecoveryError();
                                return;
                            }
                        }
                        super.callOnError(view, error, errorMessage);
                    }
                });
    }
}
