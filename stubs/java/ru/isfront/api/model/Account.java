// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Account implements Serializable {
    private static final Map<String, String> TYPE_DESCRIPTIONS = new HashMap<>();

    static {
        TYPE_DESCRIPTIONS.put("current", "Текущий счёт");
        TYPE_DESCRIPTIONS.put("card", "Карточный счёт");
        TYPE_DESCRIPTIONS.put("deposit", "Депозитный счёт");
        TYPE_DESCRIPTIONS.put("loan", "Ссудный счёт");
        TYPE_DESCRIPTIONS.put("metal", "Металлический счёт");
    }

    public String number;
    public String name;
    /** current, card, deposit, loan, metal. */
    public String type;
    public String currency;
    public Double balance;
    public Double availableBalance;
    public Boolean allowInPayments;
    public Boolean allowOutPayments;
    public boolean cardAccount;
    /** Cards of a card account. */
    public List<Card> cards;
    public Bank bank;
    public String branchBic;

    public Account() {
    }

    public Account(String number) {
        this.number = number;
    }

    /**
     * Russian name of an account type, or null for an unknown type.
     */
    public static String getTypeDescription(String type) {
        return type == null ? null : TYPE_DESCRIPTIONS.get(type);
    }
}
