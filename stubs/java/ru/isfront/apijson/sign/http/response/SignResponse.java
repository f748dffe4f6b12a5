// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sign.http.response;

public class SignResponse {

    /** True while signing is still pending and the state must be asked again. */
    public boolean needRetry;
}
