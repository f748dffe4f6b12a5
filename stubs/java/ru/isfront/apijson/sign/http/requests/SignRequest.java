// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sign.http.requests;

public class SignRequest {

    public String contextId;
    /** The one-time code, null when asking for the signing state. */
    public String code;

    public SignRequest() {
    }

    public SignRequest(String contextId, String code) {
        this.contextId = contextId;
        this.code = code;
    }
}
