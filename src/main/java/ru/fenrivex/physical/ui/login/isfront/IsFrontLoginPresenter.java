/*
 * Runs a multi-step login against the IsFront API. A session is created from credentials and a
 * push token, a pre-login call reports whether a confirmation code is needed, and the signed login
 * request follows. The flow ends in the base class's final step, which may first poll until the
 * customer is no longer pending. Each step delivers on the main thread and starts the next one,
 * registering its subscription with the view through addSubscription. The userId field carries the
 * id from session creation to the pending poll, and the customerPending flag decides whether
 * loginFinalStep polls first. Demo and regular logins differ in endpoint, credentials and whether
 * the code prompt is skipped.
 */
package ru.fenrivex.physical.ui.login.isfront;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.api.params.IbankPaymentFeeCustomCheckKontos;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.login.base.AbstractLoginPresenter;
import ru.fenrivex.physical.ui.login.base.AbstractMkeyLoginPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreateIsFrontSessionRequest;
import ru.isfront.api.http.CreateIsFrontSessionResponse;
import ru.isfront.api.http.IsFrontLoginRequest;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

import rx.Observable;
import rx.Subscription;

public class IsFrontLoginPresenter extends AbstractMkeyLoginPresenter<IsFrontLoginFragment> {
    /**
     * Seconds to wait after each "pending" answer before checking again. Together with the retry
     * count below, the pending poll waits up to roughly 60 × 5 = 300 seconds in total before the
     * error reaches abortOnError.
     */
    private static final int CHECK_PENDING_DELAY = 5;
    /**
     * Retry bound passed to the retry predicate, which compares it with the attempt count supplied
     * by retry.
     */
    private static final int CHECK_PENDING_RETRY_COUNT = 60;
    /**
     * User id from the session-creation response, set in the login callback and read by
     * loginFinalStep for the pending poll. It is null before session creation and after
     * loginCancel.
     */
    private final AtomicReference<String> userId = new AtomicReference<>();

    @Inject
    public IsFrontLoginPresenter(IsFrontApi api,
                                 Store store,
                                 GcmClient gcmClient,
                                 Session session,
                                 Config config,
                                 SessionController sessionController,
                                 IsFrontParams params,
                                 JsonApi jsonApi,
                                 PushApiClient pushApiClient) {
        super(api, store, gcmClient, session, config, sessionController, params, jsonApi, pushApiClient);
    }

    /**
     * Marks the session as non-demo and points the API at the configured endpoint before any
     * request, so every later step in the chain talks to that endpoint.
     */
    public Subscription login(final String login, String password, boolean isForeignUser) {
        session.setDemoUser(false);
        api.setEndpoint(config.getEndpoint());
        return login(login, password, config.getAppId(), false, isForeignUser);
    }

    /**
     * Demo counterpart of login: it uses the demo endpoint, credentials and app id from config and
     * is never a foreign user. Passing isDemo = true later lets preIsFrontLogin skip the code
     * prompt.
     */
    public Subscription demoLogin() {
        session.setDemoUser(true);
        api.setEndpoint(config.getDemoEndpoint());
        return login(config.getDemoLogin(), config.getDemoPassword(), config.getDemoAppId(), true, false);
    }

    /**
     * Completes login through performLogin with the given key and the "touch_id" method, resetting
     * the sign method to "sms" on each emitted value. Errors go to onAuthFailure rather than to
     * the default handler.
     */
    Subscription auth(byte[] encryptionKey) {
        return performLogin(encryptionKey, "touch_id")
            .doOnNext(authRequired -> session.setPaymentSignMethod("sms"))
            .subscribe(new MkeyLoginSub() {
                @Override
                protected void callOnError(IsFrontLoginFragment view, Throwable throwable, String message) {
                    view.onAuthFailure(message);
                }
            });
    }

    private Subscription login(String login, String password, String appId, boolean isDemo, boolean isForeignUser) {
        session.setForeignUser(isForeignUser);
        // Must precede building the request below, because the request reads its sign method back
        // from the session.
        session.setPaymentSignMethod("sms");

        // combineLatest emits only once both sources have emitted, so session creation is paired
        // with loading the fee-check parameter. The combiner keeps only the session response, and
        // an error from either source fails the whole login.
        return Observable.combineLatest(
            getToken()
                .flatMap(token -> {
                        CreateIsFrontSessionRequest request = new CreateIsFrontSessionRequest.Builder()
                            .setLogin(login)
                            .setPassword(password)
                            .setAppId(appId)
                            .setToken(token)
                            .setInstallId(store.getInstallId())
                            .setSignMethod(session.getSignMethod())
                            .setApplicationId(config.getPushAppId())
                            .setDeviceParams(getDeviceParams())
                            .build();
                        return api.createIsFrontSession(request);
                    }
                ),
            App.core().getIsFrontParams().getOrLoad(IbankPaymentFeeCustomCheckKontos.class),
            (r1, r2) -> r1)
            .doOnError(abortOnError)
            .compose(toMainThread())
            .subscribe(new PmSub<CreateIsFrontSessionResponse>() {
                @Override
                protected void callOnNext(IsFrontLoginFragment view, CreateIsFrontSessionResponse response) {
                    // Saves login, device info and user id before the pre-login step, which relies
                    // on the session being set up.
                    session.setLogin(login);
                    session.setDeviceInfo(response.deviceInfo);
                    userId.set(response.userId);
                    view.addSubscription(preIsFrontLogin(session.getSignMethod(), isDemo));
                }

                @Override
                protected void callOnError(IsFrontLoginFragment view, Throwable throwable, String message) {
                    // A rejected logon is shown as a login error on the form; every other error
                    // falls through to the default PmSub handling.
                    if (throwable instanceof PmException && ((PmException) throwable).is("LOGON_FAILURE")) {
                        view.onLoginError(message);
                    } else {
                        super.callOnError(view, throwable, message);
                    }
                }
            });
    }

    /**
     * Asks the server to prepare the code step for the given sign method, again waiting for the
     * fee-check parameter before continuing.
     */
    public Subscription preIsFrontLogin(final String signMethod, boolean isDemo) {
        return Observable.combineLatest(
            api.preIsfrontLogin(signMethod),
            App.core().getIsFrontParams().getOrLoad(IbankPaymentFeeCustomCheckKontos.class),
            (r1, r2) -> r1)
            .doOnError(abortOnError)
            .compose(toMainThread())
            .subscribe(new PmSub<SuccessResponse>() {
                @Override
                protected void callOnNext(IsFrontLoginFragment view, SuccessResponse response) {
                    String codeNumber = response.success.codeNumber;
                    // An empty or null codeNumber is handled like demo: login continues at once
                    // with the configured demo code. Otherwise the view prompts for the code that
                    // belongs to codeNumber.
                    if (isDemo || TextUtils.isEmpty(codeNumber)) {
                        // for demo sign method is not required
                        view.addSubscription(isFrontLogin(signMethod, config.getDemoSmsCode()));
                    } else {
                        view.onCodeRequested(signMethod, codeNumber);
                    }
                }
            });
    }

    /**
     * Sends the signed login; processData turns the response into a flag that says whether an
     * extra auth code is still required.
     */
    public Subscription isFrontLogin(final String signMethod, String code) {
        IsFrontLoginRequest request = new IsFrontLoginRequest();
        request.signature = new IsFrontLoginRequest.SignatureIsFrontLogin(signMethod, code);

        return api.isFrontLogin(request)
            .flatMap(processData())
            .doOnError(e -> {
                // INVALID_SIGNATURE is kept out of abortOnError so that onError below can ask for
                // a new code instead of the flow being aborted.
                if (!(e instanceof PmException && ((PmException) e).is("INVALID_SIGNATURE"))) abortOnError.call(e);
            })
            .compose(toMainThread())
            .subscribe(new PmSub<Boolean>() {
                @Override
                protected void callOnNext(IsFrontLoginFragment view, Boolean authRequired) {
                    // Checks in a fixed order: an extra auth code first, then a forced password
                    // change, and only then the final login step.
                    if (authRequired) {
                        view.onAuthCodeRequested();
                    } else if (isPasswordChangeRequired()) {
                        view.showPasswordChangeDialog();
                    } else {
                        view.addSubscription(loginFinalStep());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Reports the error first, even when the view is already gone.
                    reportError(throwable);

                    final IsFrontLoginFragment view = getView();
                    if (view == null) {
                        return;
                    }

                    String message = Presenter.getErrorMessage(view.getContext(), throwable);
                    if (throwable instanceof PmException) {
                        // A wrong code shows the message and restarts the code step. isDemo is
                        // always passed as false here, so the prompt appears unless the server
                        // again returns no code number.
                        if (((PmException) throwable).is("INVALID_SIGNATURE")) {
                            view.onCodeError(message);
                            view.addSubscription(preIsFrontLogin(signMethod, false));
                            return;
                        }
                    } else if (throwable instanceof AbstractLoginPresenter.LoginRejectedException) {
                        view.onLoginRejectedError();
                        return;
                    }

                    view.onLoginError(message);
                }
            });
    }

    /**
     * Polls checkPending for the user. Each pending answer waits CHECK_PENDING_DELAY seconds and
     * then fails with CheckPendingException, so retry resubscribes and calls checkPending again. A
     * non-pending answer clears customerPending and emits true.
     */
    private Subscription processPending(final String userId) {
        return api.checkPending(userId)
            .flatMap(response -> {
                if (response.pending) {
                    //retry
                    return Observable.timer(CHECK_PENDING_DELAY, TimeUnit.SECONDS)
                        .flatMap(aLong -> Observable.error(new CheckPendingException()));
                } else {
                    customerPending.set(false);
                    return Observable.just(true);
                }
            })
            .retry((count, throwable) -> throwable instanceof CheckPendingException
                && count < CHECK_PENDING_RETRY_COUNT
            )
            .doOnError(abortOnError)
            .compose(toMainThread())
            .subscribe(new PmSub<Boolean>() {
                @Override
                protected void callOnNext(IsFrontLoginFragment view, Boolean
                    success) {
                    // Calls the base implementation directly, skipping this class's override and
                    // so never re-entering the pending check.
                    view.addSubscription(IsFrontLoginPresenter.super.loginFinalStep());
                }
            });
    }

    @Override
    public void loginCancel() {
        super.loginCancel();
        // Also forgets the user id, so a later final step cannot poll for a cancelled user.
        userId.set(null);
    }

    @Override
    public Subscription loginFinalStep() {
        // Example: when customerPending is true and userId holds the id from session creation,
        // this returns the polling subscription; otherwise it behaves like the base class.
        if (customerPending.get()) {
            return processPending(userId.get());
        } else {
            return super.loginFinalStep();
        }
    }

    public boolean checkForFp() {
        return store.isFpAuthEnabled();
    }

    /**
     * True when fingerprint auth is off, or when it is on and the login equals the stored last
     * user name. The login must be non-null because equals is called on it.
     */
    public boolean checkForFp(String login) {
        return !store.isFpAuthEnabled() || login.equals(store.getLastUserName());
    }

    public void disableFp() {
        // Turning the flag off and purging the stored fingerprint cipher belong together, so no
        // cipher remains for a disabled feature.
        store.setFpAuthEnabled(false);
        store.purgeFpCipher();
    }

    public String getFacebookUrl() {
        return config.getFacebookUrl();
    }

    public String getInstagramUrl() {
        return config.getInstagramUrl();
    }

    public String getVkUrl() {
        return config.getVkUrl();
    }

    /**
     * Marker thrown only to make the retry predicate poll again; it carries no data.
     */
    private static class CheckPendingException extends Exception {
        // for retry
    }
}
