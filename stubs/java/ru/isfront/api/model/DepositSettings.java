// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

/** A kind of deposit the customer can open. */
public class DepositSettings implements Serializable {
    public String id;
    public String name;
    public List<String> currencies;
    public double minAmount;
    public boolean termless;
    public Terms terms;
    public boolean percentManageable;
    public boolean capitalManageable;
    public boolean accountCapitalCreatable;
    public String methodPercent;
    public String conditionsUrl;

    public DepositSettings() {
    }

    /** Allowed terms, in days: a min..max range, or a list of fixed terms when a bound is missing. */
    public static class Terms implements Serializable {
        public Integer min;
        public Integer max;
        public List<String> discret;

        public Terms() {
        }
    }
}
