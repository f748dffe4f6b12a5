package ru.fenrivex.physical.ui.login.pin;

import android.util.Base64;

import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiUtils;
import ru.isfront.crypto.CryptographyHelper;

import rx.Observable;
import rx.Subscription;

/**
 * Sets up PIN login: a new mobile key is made and registered with the bank, and kept on the device
 * only encrypted under the PIN (and the device id) in pin_cipher.data. PinLoginPresenter decrypts
 * it with the PIN entered at login.
 */
public class PinEnrollPresenter extends Presenter<PinEnrollFragment> {

    private final IsFrontApi api;
    private final Store store;

    @Inject
    public PinEnrollPresenter(IsFrontApi api, Store store) {
        this.api = api;
        this.store = store;
    }

    /**
     * The key is encrypted first, so nothing is registered when that fails, and the cipher is saved
     * only after the bank accepted the key. Enabling PIN login also resets the count of wrong PINs.
     */
    Subscription enroll(String pin) {
        final byte[] key = CryptographyHelper.getPinBytes();
        return Observable.fromCallable(() -> CryptographyHelper.encode(pin, store.getDeviceId(), key))
                .flatMap(cipherBundle -> api.addMobileKey(Base64.encodeToString(key, Base64.DEFAULT))
                        .flatMap(added -> store.savePinCipher(cipherBundle)))
                .doOnNext(saved -> {
                    store.setPinAuthEnabled(saved);
                    // Locale.ROOT keeps the uppercase hash the same under every device locale.
                    store.setMkeyHash(IsFrontApiUtils.sha256(key).toUpperCase(Locale.ROOT));
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(PinEnrollFragment view, Boolean saved) {
                        view.onEnrollSuccess();
                    }
                });
    }
}
