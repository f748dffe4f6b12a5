// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Rate implements Serializable {
    public String from;
    public String to;
    /** buy, sell or cb. */
    public String type;
    public Double value;
    /** Units of the quoted currency the value is for, e.g. 1 or 100. */
    public Integer scale;
    /** Amount range the rate applies to; null when unbounded. */
    public Double rangemin;
    public Double rangemax;

    public Rate() {
    }
}
