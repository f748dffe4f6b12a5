// Stand-in for the bank's server client library (ru.isfront.crypto), not available outside the bank: creates the mobile key and keeps it encrypted under the user's PIN, written from its callers.
package ru.isfront.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The mobile key is {@link #getPinBytes()}: 32 random bytes, registered with the bank and used to
 * sign challenges. On the device it is kept only encrypted:
 * <ul>
 * <li>key = PBKDF2WithHmacSHA1(password = PIN + "\n" + device id, salt = 16 random bytes,
 * 10000 iterations, 256 bits);</li>
 * <li>cipher = AES/CTR/NoPadding with a 16-byte random IV.</li>
 * </ul>
 * There is no padding or check value, so a wrong PIN does not fail here: it yields other bytes
 * of the same length, which the bank then refuses (its hash and signatures do not match the
 * registered key). The bank thus counts the wrong PIN attempts.
 */
public final class CryptographyHelper {
    private static final int KEY_BYTES = 32;
    private static final int SALT_BYTES = 16;
    private static final int IV_BYTES = 16;
    private static final int ITERATIONS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptographyHelper() {
    }

    /** A new random mobile key. */
    public static byte[] getPinBytes() {
        return random(KEY_BYTES);
    }

    /** Encrypts data (the mobile key) under the PIN and the device id. */
    public static CipherBundle encode(String pin, String deviceId, byte[] data) throws GeneralSecurityException {
        byte[] salt = random(SALT_BYTES);
        byte[] iv = random(IV_BYTES);
        return new CipherBundle(salt, cipher(Cipher.ENCRYPT_MODE, pin, deviceId, salt, iv).doFinal(data), iv);
    }

    /** Decrypts what {@link #encode} produced; a wrong PIN gives wrong bytes, not an error. */
    public static byte[] decode(String pin, String deviceId, CipherBundle bundle) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, pin, deviceId, bundle.salt, bundle.iv).doFinal(bundle.data);
    }

    private static Cipher cipher(int mode, String pin, String deviceId, byte[] salt, byte[] iv)
            throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec((pin + "\n" + deviceId).toCharArray(), salt, ITERATIONS, KEY_BYTES * 8);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        spec.clearPassword();
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
