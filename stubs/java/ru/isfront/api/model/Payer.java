// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Payer implements Serializable {
    public Account account;
    public Card card;
    public String name;
    public String inn;
    public String kpp;

    public Payer() {
    }

    public Payer(Account account) {
        this.account = account;
    }

    public Payer(Card card) {
        this.card = card;
    }
}
