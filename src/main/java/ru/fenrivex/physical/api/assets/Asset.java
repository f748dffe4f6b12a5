/*
 * Base for wrappers that present accounts, cards and deposits through one interface for selection
 * and filtering. Subclasses supply the data accessors, while matching and the RUB check are built
 * here on top of them.
 */
package ru.fenrivex.physical.api.assets;

import java.util.Locale;

import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

public abstract class Asset<T> {
    protected final T model;

    protected Asset(T value) {
        model = value;
    }

    /**
     * Compares both strings lowercased in the default locale, so "Visa" matches the query "vis". A
     * null value or null query gives false.
     */
    static boolean contains(String value, String query) {
        return value != null && query != null &&
                value.toLowerCase(Locale.getDefault())
                        .contains(query.toLowerCase(Locale.getDefault()));
    }

    public T value() {
        return model;
    }

    public abstract Double balance();

    public abstract String formattedBalance();

    public abstract String id();

    public abstract Payer payer();

    public abstract Payee payee();

    public abstract String name();

    public abstract boolean filter(String query);

    public abstract String display();

    public abstract String displayShort();

    public abstract boolean allowIn();

    public abstract boolean allowOut();

    /**
     * Accepts either the asset's id or its account number. For accounts and deposits these are the
     * same string; for cards they differ.
     */
    public boolean is(String account) {
        return account != null && (account.equals(id()) || account.equals(accountNumber()));
    }

    public boolean isRub() {
        // Exact match on the code "RUB"; an empty or null currency counts as not RUB.
        return "RUB".equals(currency());
    }

    public abstract String accountNumber();

    public abstract String currency();
}
