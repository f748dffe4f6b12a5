// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Loan implements Serializable {
    public String name;
    /** Number of the loan account. */
    public String account;
    public String contractNumber;
    /** Server date, yyyy-MM-dd. */
    public String contractDate;
    public String currency;
    public Double amount;
    public Double restAmount;
    /** Amount that repays the loan in full. */
    public Double earlyPayment;
    /** Server date, yyyy-MM-dd. */
    public String earlyPaymentDate;
    public String repaymentAccount;
    /** Next scheduled payment, or null. */
    public PartialPayment partialPayment;

    public Loan() {
    }

    public static class PartialPayment implements Serializable {
        public Double amount;
        public String currency;
        /** Server date, yyyy-MM-dd. */
        public String date;

        public PartialPayment() {
        }
    }
}
