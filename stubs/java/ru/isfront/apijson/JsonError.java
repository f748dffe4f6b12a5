// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson;

import ru.isfront.apijson.http.HttpJsonModel;

/**
 * An error answer of the JSON API, delivered as the error of a call. The message is the text of
 * the first error that has one; errors may be null when the answer carried only a message.
 */
public class JsonError extends RuntimeException {

    public HttpJsonModel[] errors;

    public JsonError(String message) {
        super(message);
    }

    public JsonError(HttpJsonModel... errors) {
        super(firstMessage(errors));
        this.errors = errors;
    }

    public HttpJsonModel[] getErrors() {
        return errors;
    }

    private static String firstMessage(HttpJsonModel[] errors) {
        if (errors != null) {
            for (HttpJsonModel error : errors) {
                if (error != null && error.message != null && !error.message.isEmpty()) {
                    return error.message;
                }
            }
        }
        return null;
    }
}
