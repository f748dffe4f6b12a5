package ru.fenrivex.physical.ui.login.fp;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import ru.isfront.crypto.CipherBundle;

import timber.log.Timber;

/**
 * Keeps a secret behind the fingerprint. Enrolling makes a new key in the Android key store that
 * can be used only right after a fingerprint is accepted, and encrypts the secret with it; auth
 * decrypts it again after a fingerprint is accepted. One scan runs at a time; its outcome goes to
 * the callbacks on the main thread.
 */
class FingerprintHelper {

    interface EnrollCallbacks {

        /** data is what was given to enroll; bundle holds it encrypted (no salt). */
        void onEnrollSuccess(byte[] data, CipherBundle bundle);

        void onEnrollHelp(int helpCode, CharSequence helpString);

        /** A finger was read but not recognised; the scan goes on. */
        void onEnrollCredentialsError();

        /** The scan ended: errorCode is one of FingerprintManager.FINGERPRINT_ERROR_*. */
        void onEnrollFatalError(int errorCode, CharSequence errString);

        /** The key or the cipher could not be made. */
        void onEnrollDecodeError();
    }

    interface AuthCallbacks {

        void onAuthSuccess(byte[] data);

        void onAuthHelp(int helpCode, CharSequence helpString);

        /** A finger was read but not recognised; the scan goes on. */
        void onAuthCredentialsError();

        /** The scan ended: errorCode is one of FingerprintManager.FINGERPRINT_ERROR_*. */
        void onAuthFatalError(int errorCode, CharSequence errString);

        /** The stored data cannot be decrypted with the key. */
        void onAuthDecodeError();

        /** The key was dropped by the system, e.g. after fingerprints were added or removed. */
        void onAuthKeyInvalidated();
    }

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "ru.fenrivex.physical.fingerprint";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final FingerprintManager fingerprintManager;
    private Scan scan;

    FingerprintHelper(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    /**
     * A previous key is replaced, so data enrolled before can no longer be decrypted.
     */
    void enroll(byte[] data, EnrollCallbacks callbacks) {
        cancel();
        if (!checkAvailable(callbacks::onEnrollFatalError)) return;

        final Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, createKey());
        } catch (GeneralSecurityException | RuntimeException e) {
            Timber.e(e, "enroll:");
            callbacks.onEnrollDecodeError();
            return;
        }

        start(cipher, new Scan() {
            @Override void onSucceeded(Cipher cipher) {
                final CipherBundle bundle;
                try {
                    bundle = new CipherBundle(new byte[0], cipher.doFinal(data), cipher.getIV());
                } catch (GeneralSecurityException e) {
                    Timber.e(e, "enroll:");
                    callbacks.onEnrollDecodeError();
                    return;
                }
                callbacks.onEnrollSuccess(data, bundle);
            }

            @Override void onHelp(int helpCode, CharSequence helpString) {
                callbacks.onEnrollHelp(helpCode, helpString);
            }

            @Override void onFailed() {
                callbacks.onEnrollCredentialsError();
            }

            @Override void onError(int errorCode, CharSequence errString) {
                callbacks.onEnrollFatalError(errorCode, errString);
            }
        });
    }

    void auth(CipherBundle bundle, AuthCallbacks callbacks) {
        cancel();
        if (!checkAvailable(callbacks::onAuthFatalError)) return;

        final Cipher cipher;
        try {
            final KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            final Key key = keyStore.getKey(KEY_NAME, null);
            if (key == null) {
                callbacks.onAuthKeyInvalidated();
                return;
            }
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bundle.iv));
        } catch (KeyPermanentlyInvalidatedException e) {
            callbacks.onAuthKeyInvalidated();
            return;
        } catch (Exception e) {
            Timber.e(e, "auth:");
            callbacks.onAuthDecodeError();
            return;
        }

        start(cipher, new Scan() {
            @Override void onSucceeded(Cipher cipher) {
                final byte[] data;
                try {
                    data = cipher.doFinal(bundle.data);
                } catch (GeneralSecurityException e) {
                    Timber.e(e, "auth:");
                    callbacks.onAuthDecodeError();
                    return;
                }
                callbacks.onAuthSuccess(data);
            }

            @Override void onHelp(int helpCode, CharSequence helpString) {
                callbacks.onAuthHelp(helpCode, helpString);
            }

            @Override void onFailed() {
                callbacks.onAuthCredentialsError();
            }

            @Override void onError(int errorCode, CharSequence errString) {
                callbacks.onAuthFatalError(errorCode, errString);
            }
        });
    }

    /**
     * Stops the running scan; nothing more is reported for it.
     */
    void cancel() {
        if (scan != null) {
            scan.finished = true;
            scan.signal.cancel();
            scan = null;
        }
    }

    /** Called when the screen is destroyed. */
    void recycle() {
        cancel();
    }

    private interface FatalError {
        void call(int errorCode, CharSequence errString);
    }

    /**
     * errString null lets the screen show its own text.
     */
    private boolean checkAvailable(FatalError onError) {
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            onError.call(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, null);
            return false;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            onError.call(FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS, null);
            return false;
        }
        return true;
    }

    private static SecretKey createKey() throws GeneralSecurityException {
        final KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        return generator.generateKey();
    }

    private void start(Cipher cipher, Scan scan) {
        this.scan = scan;
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), scan.signal, 0,
                scan, null);
    }

    /**
     * One scan with its own cancellation; once finished or cancelled it reports nothing more.
     */
    private abstract class Scan extends FingerprintManager.AuthenticationCallback {
        final CancellationSignal signal = new CancellationSignal();
        boolean finished;

        abstract void onSucceeded(Cipher cipher);

        abstract void onHelp(int helpCode, CharSequence helpString);

        abstract void onFailed();

        abstract void onError(int errorCode, CharSequence errString);

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (finished) return;
            finish();
            onSucceeded(result.getCryptoObject().getCipher());
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (!finished) onHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            if (!finished) onFailed();
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (finished) return;
            finish();
            onError(errorCode, errString);
        }

        private void finish() {
            finished = true;
            if (scan == this) {
                scan = null;
            }
        }
    }
}
