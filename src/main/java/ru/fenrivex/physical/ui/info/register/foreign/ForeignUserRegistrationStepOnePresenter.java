package ru.fenrivex.physical.ui.info.register.foreign;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreateIsFrontSessionRequest;

import rx.Subscription;

/**
 * First step of a foreign user's registration: the login and the temporary password handed out
 * by the bank open a server session, and the bank sends a one-time code to the user's phone.
 */
public class ForeignUserRegistrationStepOnePresenter extends Presenter<ForeignUserRegistrationStepOneFragment> {

    static final String SIGN_METHOD = "sms";

    private final IsFrontApi api;
    private final Store store;
    private final Config config;

    @Inject
    public ForeignUserRegistrationStepOnePresenter(IsFrontApi api, Store store, Config config) {
        this.api = api;
        this.store = store;
        this.config = config;
    }

    /**
     * The stored device token is reused when there is one, else the device id stands in, as for a
     * login before push is set up.
     */
    Subscription requestCode(String login, String temporaryPassword) {
        api.setEndpoint(config.getEndpoint());
        final String token = store.getDeviceToken() != null ? store.getDeviceToken() : store.getDeviceId();
        final CreateIsFrontSessionRequest request = new CreateIsFrontSessionRequest.Builder()
                .setLogin(login)
                .setPassword(temporaryPassword)
                .setAppId(config.getAppId())
                .setToken(token)
                .setInstallId(store.getInstallId())
                .setSignMethod(SIGN_METHOD)
                .setApplicationId(config.getPushAppId())
                .build();
        return api.createIsFrontSession(request)
                .flatMap(response -> api.preIsfrontLogin(SIGN_METHOD))
                .map(response -> response.success.codeNumber)
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(ForeignUserRegistrationStepOneFragment view, String codeNumber) {
                        view.onCodeSent(temporaryPassword, codeNumber);
                    }

                    @Override
                    protected void callOnError(ForeignUserRegistrationStepOneFragment view, Throwable error, String message) {
                        if (error instanceof PmException && ((PmException) error).is("LOGON_FAILURE")) {
                            view.onCredentialsError(message);
                        } else {
                            super.callOnError(view, error, message);
                        }
                    }
                });
    }
}
