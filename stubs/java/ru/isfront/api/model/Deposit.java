// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Deposit implements Serializable {
    /** Deposit account number; serves as the deposit's id. */
    public String account;
    public String name;
    public String currency;
    public Double balance;
    /** Interest rate, percent. */
    public Double rate;
    /** Server date, yyyy-MM-dd; null or empty for a deposit without term. */
    public String endDate;
    public String contractNumber;
    /** Server date, yyyy-MM-dd. */
    public String contractDate;
    /** Term as display text, e.g. "367 дней". */
    public String duration;
    /** Prolongation terms as display text. */
    public String prolongation;
    /** Server date, yyyy-MM-dd, from which money may be withdrawn. */
    public String datePossibilityToDebit;
    public boolean allowInPayments;
    public boolean allowOutPayments;

    public Deposit() {
    }
}
