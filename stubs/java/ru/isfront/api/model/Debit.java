// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** Debit side of a currency exchange: either account or card is set. */
public class Debit implements Serializable {
    public Double amount;
    public String currency;
    public Account account;
    public Card card;

    public Debit() {
    }
}
