// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Payee implements Serializable {
    private static final Map<String, String> TYPE_DESCRIPTIONS = new HashMap<>();

    static {
        TYPE_DESCRIPTIONS.put("physical", "Физическое лицо");
        TYPE_DESCRIPTIONS.put("juridical", "Юридическое лицо");
        TYPE_DESCRIPTIONS.put("individual", "Индивидуальный предприниматель");
    }

    public Account account;
    public Card card;
    public String name;
    /** Name of the account holder as the receiving bank reports it. */
    public String actualName;
    public String inn;
    public String kpp;
    public String phone;
    /** physical, juridical, individual. */
    public String type;

    public Payee() {
    }

    public Payee(Account account) {
        this.account = account;
    }

    public Payee(Card card) {
        this.card = card;
    }

    /**
     * Russian name of a payee type, or null for an unknown type.
     */
    public static String getTypeDescription(String type) {
        return type == null ? null : TYPE_DESCRIPTIONS.get(type);
    }
}
