// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Invoice implements Serializable {
    public String id;
    /** e.g. accepted when no signing is needed. */
    public String state;

    public Invoice() {
    }
}
