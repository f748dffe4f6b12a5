// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** One payment of a loan's schedule. */
public class LoanPaymentScheduleItem implements Serializable {
    /** Server date, yyyy-MM-dd. */
    public String date;
    public Double amount;
    /** The part of the payment that repays the debt. */
    public Double principal;
    public Double interest;
    /** The debt left after the payment. */
    public Double restAmount;
    public String currency;
    public boolean paid;

    public LoanPaymentScheduleItem() {
    }
}
