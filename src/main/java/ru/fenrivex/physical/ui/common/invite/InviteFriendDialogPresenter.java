package ru.fenrivex.physical.ui.common.invite;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;

/**
 * Asks the server whether the picked contact already uses the bank's app, so the dialog either
 * tells so or offers an SMS invitation.
 */
public class InviteFriendDialogPresenter extends Presenter<InviteFriendDialog> {

    private final IsFrontApi api;

    public InviteFriendDialogPresenter(IsFrontApi api) {
        this.api = api;
    }

    /**
     * The server gets the number's digits only; the dialog keeps the number as the contact has it
     * for the SMS.
     */
    public Subscription checkAppInstall(String number) {
        String phone = number.replaceAll("\\D", "");
        return api.checkAppInstall(phone)
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(InviteFriendDialog view, Boolean installed) {
                        view.onInviteFriendCheck(Boolean.TRUE.equals(installed), number);
                    }
                });
    }
}
