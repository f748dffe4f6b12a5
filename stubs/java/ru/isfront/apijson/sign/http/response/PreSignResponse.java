// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sign.http.response;

public class PreSignResponse {

    public String contextId;
    /** How the document is signed, e.g. "mobile_sign"; "none" when no code is needed. */
    public String providerType;
    /** Number of the one-time code sent, null when none was sent. */
    public Integer otpNumber;
}
