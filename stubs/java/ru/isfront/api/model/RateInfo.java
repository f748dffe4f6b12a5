// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** The rate a currency exchange was priced at, as the client saw it. */
public class RateInfo implements Serializable {
    public boolean custom;
    /** Rate value as text, e.g. "75.12". */
    public String rate;
    /** Units of the source currency the rate is quoted for, as text, e.g. "1" or "100". */
    public String scale;

    public RateInfo() {
    }
}
