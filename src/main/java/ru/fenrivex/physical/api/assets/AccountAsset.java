/*
 * Adapts a bank account model to the Asset interface. Balance, ids and payment flags come straight
 * from the account, and both display strings are computed once in the constructor.
 */
package ru.fenrivex.physical.api.assets;

import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

public class AccountAsset extends Asset<Account> {
    private final String displayShort;
    private final String display;

    public AccountAsset(Account account) {
        super(account);
        // Shows the last four characters of the number after "** ". For example,
        // "40817810000000001234" gives "** 1234", and a number shorter than four characters is
        // shown whole.
        this.displayShort = "** " + account.number.substring(Math.max(0, account.number.length() - 4), account.number.length());
        display = Format.accountNumber(model);
    }

    @Override
    public Double balance() {
        return model.availableBalance;
    }

    @Override
    public String formattedBalance() {
        return Format.availableBalance(model);
    }

    @Override
    public String id() {
        return model.number;
    }

    @Override
    public Payer payer() {
        // Payer and payee are built from the same account, so one asset can serve as either the
        // source or the target of a payment.
        return new Payer(model);
    }

    @Override
    public Payee payee() {
        return new Payee(model);
    }

    @Override
    public String name() {
        return model.name;
    }

    @Override
    public boolean filter(String query) {
        // Matches the query case-insensitively against the number or the name; a null field simply
        // fails to match.
        return contains(model.number, query) || contains(model.name, query);
    }

    @Override
    public String display() {
        return display;
    }

    @Override
    public String displayShort() {
        return displayShort;
    }

    @Override
    public boolean allowIn() {
        return model.allowInPayments;
    }

    @Override
    public boolean allowOut() {
        return model.allowOutPayments;
    }

    @Override
    public String accountNumber() {
        return model.number;
    }

    /**
     * Two assets are equal when their wrapped accounts are equal, and hashCode follows the same
     * model, so sets and lists can dedupe by account.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountAsset)) return false;

        AccountAsset that = (AccountAsset) o;

        return model.equals(that.model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }

    @Override
    public String currency() {
        return model.currency;
    }

    public boolean isCardAccount() {
        return model.cardAccount;
    }
}
