// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

/** A kind of loan the customer can apply for. */
public class LoanSettings implements Serializable {
    public String id;
    public String name;
    /** Interest rate, percent a year. */
    public Double rate;
    public List<Time> times;

    public LoanSettings() {
    }

    /** A loan term and the amounts allowed for it. */
    public static class Time implements Serializable {
        /** Term in months. */
        public Integer value;
        public List<Amount> amounts;

        public Time() {
        }

        public static class Amount implements Serializable {
            public Double min;
            public Double max;

            public Amount() {
            }
        }
    }
}
