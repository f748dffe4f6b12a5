// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Card implements Serializable {
    public String id;
    public String pan;
    public String maskedPan;
    public String name;
    public String customName;
    /** Payment system, e.g. visa, mastercard, mir. */
    public String type;
    /** debit or credit. */
    public String kind;
    /** rw when the customer may manage the card, r otherwise. */
    public String accessMode;
    /** Open, Suspended, Blocked, ... */
    public String state;
    public String stateDescription;
    /** As printed on the card, MM/yy. */
    public String validThru;
    public String holder;
    public boolean foreignCard;
    public boolean primaryCard;
    public boolean active;
    public Boolean payPass;
    /** Server date, yyyy-MM-dd; null when the card is not in Samsung Pay. */
    public String samsungDate;
    public Double tradeTurnover;
    public Balance balance;
    public Account mainAccount;

    public Card() {
    }

    public Card(String id) {
        this.id = id;
    }

    public Account getMainAccount() {
        return mainAccount;
    }

    public static class Balance implements Serializable {
        public Double amount;
        public String currency;

        public Balance() {
        }
    }
}
