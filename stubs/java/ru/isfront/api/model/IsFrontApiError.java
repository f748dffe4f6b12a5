// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class IsFrontApiError implements Serializable {
    /** e.g. INVALID_SIGNATURE, SIGNATURE_NOT_FOUND, KEY_INFO_NOT_FOUND. */
    public String code;
    public String text;
    /** The request field the error is about, if any. */
    public String field;

    public IsFrontApiError() {
    }

    public IsFrontApiError(String text) {
        this.text = text;
    }
}
