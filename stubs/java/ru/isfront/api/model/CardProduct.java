// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class CardProduct implements Serializable {
    public String id;
    public String name;
    /** Null when the product fits residents and non-residents alike. */
    public Boolean nonResident;

    public CardProduct() {
    }
}
