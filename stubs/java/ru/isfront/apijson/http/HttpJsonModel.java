// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.http;

/**
 * One error of a JSON API answer: its code, the request field it concerns (null for a general
 * error) and its text.
 */
public class HttpJsonModel {

    public String code;
    public String field;
    public String message;

    public HttpJsonModel() {
    }

    public HttpJsonModel(String code, String field, String message) {
        this.code = code;
        this.field = field;
        this.message = message;
    }
}
