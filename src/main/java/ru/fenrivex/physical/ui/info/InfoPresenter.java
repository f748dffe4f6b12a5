package ru.fenrivex.physical.ui.info;

import android.text.TextUtils;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankExternalAppsVersionCheckEnabled;
import ru.fenrivex.physical.api.params.IbankExternalAppsVersionCheckMessage;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

/**
 * The info screen before login: points the server client at the bank's endpoint for the tabs that
 * load without a session, and shows the bank's notice about the app version when the bank has it on.
 */
public class InfoPresenter extends Presenter<InfoActivity> {

    private final IsFrontParams isFrontParams;
    private final IsFrontApi api;

    @Inject
    public InfoPresenter(IsFrontParams isFrontParams, IsFrontApi api) {
        this.isFrontParams = isFrontParams;
        this.api = api;
    }

    /**
     * A demo login leaves the demo endpoint set; the rates, ATMs and news shown here come from the
     * bank's own endpoint.
     */
    void setEndpoint(String endpoint) {
        api.setEndpoint(endpoint);
    }

    /**
     * Both params are loaded by the splash screen, so this usually answers from memory. The message
     * reaches the view only when the check is on and the message is not empty. Errors are only
     * logged: the notice must never stand in the way of the login form.
     */
    Subscription checkAppVersion() {
        return Observable.combineLatest(
                isFrontParams.getOrLoad(IbankExternalAppsVersionCheckEnabled.class),
                isFrontParams.getOrLoad(IbankExternalAppsVersionCheckMessage.class),
                (enabled, message) -> Boolean.TRUE.equals(enabled.value()) ? message.value() : "")
                .first()
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(InfoActivity view, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            view.showAppVersionMessage(message);
                        }
                    }

                    @Override
                    protected void callOnError(InfoActivity view, Throwable error, String errorMessage) {
                    }
                });
    }
}
