// Stand-in for the bank's server client library (ru.isfront.api), not available outside the bank: hashing and mobile key signature helpers, written from their callers.
package ru.isfront.api;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The mobile key is a random byte string created on the device (CryptographyHelper.getPinBytes)
 * and registered with the bank through IsFrontApi.addMobileKey as Base64 text, so the bank holds
 * the same bytes.
 * <ul>
 * <li>{@link #sha256}: lower-case hex of SHA-256 over the bytes. The app upper-cases it
 * (Locale.ROOT) and sends it as the mkey hash; the bank compares it with the upper-case hex
 * SHA-256 of the key it holds.</li>
 * <li>{@link #generateMobileKeySignature}: lower-case hex of HMAC-SHA256, MAC key = the mobile key
 * bytes, message = UTF-8 bytes of the challenge followed, when {@code data} is not null, by the
 * UTF-8 bytes of {@code data}. The bank recomputes it from the challenge it issued and the key it
 * holds and compares the hex strings.</li>
 * </ul>
 */
public final class IsFrontApiUtils {

    private IsFrontApiUtils() {
    }

    public static String sha256(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String generateMobileKeySignature(String challenge, byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(challenge.getBytes(StandardCharsets.UTF_8));
            if (data != null) {
                mac.update(data.getBytes(StandardCharsets.UTF_8));
            }
            return hex(mac.doFinal());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
