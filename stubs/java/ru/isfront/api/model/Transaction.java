// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** A card statement entry. */
public class Transaction implements Serializable {
    /** yyyy-MM-dd'T'HH:mm:ssZ. */
    public String txTime;
    /** Signed decimal as text, e.g. "-150.00"; negative for a debit. */
    public String amount;
    public String currency;
    public String operation;
    public boolean hold;
    public String tranNum;
    public String destinationPan;
    public String phoneNumber;
    public Mcc mcc;

    public Transaction() {
    }

    public static class Mcc implements Serializable {
        public String groupId;

        public Mcc() {
        }
    }
}
