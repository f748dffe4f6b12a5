// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: generic answer: success block with the one-time code number and the challenge when the server issued them, written from its callers.
package ru.isfront.api.http;

public class SuccessResponse {
    public Success success;

    public static class Success {
        /** Number of the one-time code sent to the user (shown next to the input); null when none. */
        public String codeNumber;
        /** Challenge to sign with the mobile key; null when no signature is wanted. */
        public String challenge;
    }
}
