// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Document implements Serializable {
    public String id;
    /** Document type, e.g. payment, card_locking_petition. */
    public String type;
    public String state;
    public Double debitAmount;
    public Fee fee;

    public Document() {
    }

    public Document(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public static class Fee implements Serializable {
        public Double amount;
        public String currency;

        public Fee() {
        }
    }
}
