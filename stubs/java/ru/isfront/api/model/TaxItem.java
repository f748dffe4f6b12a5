// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class TaxItem implements Serializable {
    public String key;
    public String value;

    public TaxItem() {
    }
}
