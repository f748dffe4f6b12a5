// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: second login step: the one-time code or the mobile key signature of the server's challenge, written from its callers.
package ru.isfront.api.http;

public class IsFrontLoginRequest {
    public SignatureIsFrontLogin signature;

    public static class SignatureIsFrontLogin {
        /** Sign method, e.g. "sms", "mkey", "touch_id". */
        public String method;
        /** The one-time code, or the signature from IsFrontApiUtils.generateMobileKeySignature. */
        public String text;

        public SignatureIsFrontLogin() {
        }

        public SignatureIsFrontLogin(String method, String text) {
            this.method = method;
            this.text = text;
        }
    }
}
