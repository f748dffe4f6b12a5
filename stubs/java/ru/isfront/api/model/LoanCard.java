// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class LoanCard implements Serializable {
    public String id;
    public String pan;
    public String maskedPan;
    /** Open, Suspended, Blocked, ... */
    public String state;
    public String stateDescription;
    /** Number of the account the card's credit line is kept on. */
    public String account;
    public CardLoan loan;

    public LoanCard() {
    }

    /** The credit line behind a loan card. */
    public static class CardLoan implements Serializable {
        public String name;
        public String contractNumber;
        /** Server date, yyyy-MM-dd. */
        public String openDate;
        public String currency;
        public Double creditLimit;
        public Double restLimit;
        /** Amount of the next scheduled payment. */
        public Double partialPayment;
        /** Server date, yyyy-MM-dd, of the next scheduled payment. */
        public String partialDatePayment;

        public CardLoan() {
        }
    }
}
