// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.http;

/**
 * The answer of calls that only report whether they succeeded. A new instance reports false.
 */
public class JsonSuccessResponse {

    private boolean success;

    public JsonSuccessResponse() {
    }

    public JsonSuccessResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccessful() {
        return success;
    }
}
