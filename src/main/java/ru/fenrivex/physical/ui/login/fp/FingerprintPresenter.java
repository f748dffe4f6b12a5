/*
 * Does the data and server work for FingerprintActivity and reports back through the attached
 * view. loadAuthData reads the saved cipher bundle off the main thread and hands it to
 * onAuthDataLoaded. enroll registers a new mobile key with the server, saves the bundle and
 * updates local flags. auth runs the shared mobile-key login from the base class under the
 * "touch_id" method. purgeData turns fingerprint login off locally.
 */
package ru.fenrivex.physical.ui.login.fp;

import android.util.Base64;

import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.login.base.AbstractMkeyLoginPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiUtils;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.crypto.CipherBundle;
import ru.isfront.crypto.CryptographyHelper;

import rx.Subscription;

public class FingerprintPresenter extends AbstractMkeyLoginPresenter<FingerprintActivity> {

    @Inject
    public FingerprintPresenter(IsFrontApi api, Store store,
                                GcmClient gcmClient, Session session, Config config,
                                SessionController sessionController,
                                IsFrontParams isFrontParams, JsonApi jsonApi,
                                PushApiClient pushApiClient) {
        super(api, store, gcmClient, session, config, sessionController, isFrontParams, jsonApi, pushApiClient);
    }

    byte[] generateFpData() {
        // Fresh key bytes that the activity passes to FingerprintHelper.enroll.
        return CryptographyHelper.getPinBytes();
    }

    public Subscription loadAuthData() {
        return store.readFpCipher()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<CipherBundle>() {
                    @Override
                    protected void callOnNext(FingerprintActivity view, CipherBundle cipherBundle) {
                        view.onAuthDataLoaded(cipherBundle);
                    }

                    @Override
                    protected void callOnError(FingerprintActivity view, Throwable e, String error) {
                        // Any read error becomes onAuthDataLoadFailed, and the error text is not
                        // shown.
                        view.onAuthDataLoadFailed();
                    }
                });
    }

    public Subscription enroll(byte[] pin, CipherBundle cipherBundle) {
        // Base64.DEFAULT wraps long output and adds a trailing newline, so the server receives the
        // key in that form.
        String pinString = Base64.encodeToString(pin, Base64.DEFAULT);
        // The bundle is saved only after the server accepts the key, and the Boolean from saving
        // becomes the fingerprint-enabled flag.
        return api.addMobileKey(pinString)
                .flatMap(response -> store.saveFpCipher(cipherBundle))
                .doOnNext(response -> {
                    store.setFpAuthEnabled(response);
                    store.setShowPinAlert(session.getLogin(), false);
                    // SHA-256 of the raw key bytes, uppercased with Locale.ROOT so the hex form
                    // does not depend on the device's language.
                    String mkeyHash = IsFrontApiUtils.sha256(pin).toUpperCase(Locale.ROOT);
                    store.setMkeyHash(mkeyHash);
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // The view may already be detached when the chain completes, so it is
                        // null-checked.
                        FingerprintActivity view = FingerprintPresenter.this.getView();
                        if (view != null) {
                            view.onEnrollSuccess();
                        }
                    }
                });
    }

    public Subscription auth(byte[] pin) {
        return performLogin(pin, "touch_id")
                .doOnNext(authRequired -> session.setPaymentSignMethod("touch_id"))
                .subscribe(new MkeyLoginSub() {
                    @Override
                    protected void callOnError(FingerprintActivity v, Throwable e, String error) {
                        // Login errors reach the activity, which leaves with RESULT_AUTH_ERROR.
                        v.onAuthFailure(error);
                    }
                });
    }

    /**
     * Used after a decode error or an invalidated key; clears both the flag and the saved bundle.
     */
    void purgeData() {
        store.setFpAuthEnabled(false);
        store.purgeFpCipher();
    }
}
