// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** A pawnshop loan. */
public class LombardLoan implements Serializable {
    public String seriesAndNumber;
    /** Server date, yyyy-MM-dd. */
    public String date;
    /** Amount in RUB. */
    public Double amount;

    public LombardLoan() {
    }
}
