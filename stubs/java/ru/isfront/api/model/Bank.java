// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

public class Bank implements Serializable {
    public String bic;
    public String name;
    public String corrAccount;
    /** Accounts a treasury bank offers as correspondent accounts. */
    public List<Account> corrAccounts;
    public boolean treasury;

    public Bank() {
    }

    public Bank(String bic) {
        this.bic = bic;
    }

    public String getCorrAccount() {
        return corrAccount;
    }

    public boolean isTreasury() {
        return treasury;
    }
}
