package ru.fenrivex.physical.gcm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HKDF (RFC 5869) with HMAC-SHA256 and no salt, which the RFC defines as a zero-filled salt of the
 * hash length.
 */
public final class HkdfUtils {
    private static final String ALGORITHM = "HmacSHA256";
    /**
     * Output length in bytes: one HMAC-SHA256 block.
     */
    private static final int KEY_LENGTH = 32;

    private HkdfUtils() {
    }

    /**
     * Derives a 32-byte key from the input keying material, bound to the info string (UTF-8).
     */
    public static byte[] getDerivedKey(byte[] inputKeyMaterial, String info) throws GeneralSecurityException {
        byte[] prk = hmac(new byte[KEY_LENGTH], inputKeyMaterial);
        byte[] infoBytes = info.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[KEY_LENGTH];
        byte[] previous = new byte[0];
        int offset = 0;
        for (int counter = 1; offset < KEY_LENGTH; counter++) {
            byte[] input = new byte[previous.length + infoBytes.length + 1];
            System.arraycopy(previous, 0, input, 0, previous.length);
            System.arraycopy(infoBytes, 0, input, previous.length, infoBytes.length);
            input[input.length - 1] = (byte) counter;
            previous = hmac(prk, input);
            int length = Math.min(previous.length, KEY_LENGTH - offset);
            System.arraycopy(previous, 0, result, offset, length);
            offset += length;
        }
        return result;
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key, ALGORITHM));
        return mac.doFinal(data);
    }
}
