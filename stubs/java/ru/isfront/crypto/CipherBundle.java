// Stand-in for the bank's server client library (ru.isfront.crypto), not available outside the bank: an encrypted secret with the salt and IV needed to decrypt it, written from its callers.
package ru.isfront.crypto;

public class CipherBundle {
    /** Salt of the key derivation (may be empty when the key does not come from a password). */
    public final byte[] salt;
    /** The encrypted bytes. */
    public final byte[] data;
    /** Initialisation vector of the cipher. */
    public final byte[] iv;

    public CipherBundle(byte[] salt, byte[] data, byte[] iv) {
        this.salt = salt;
        this.data = data;
        this.iv = iv;
    }
}
