/*
 * Adapts a deposit to the Asset interface. The deposit's account string is used as the id, the
 * account number and the source of the short display.
 */
package ru.fenrivex.physical.api.assets;

import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

public class DepositAsset extends Asset<Deposit> {
    private final String displayShort;
    private final String display;

    public DepositAsset(Deposit deposit) {
        super(deposit);
        // Same rule as for accounts: "** " followed by the last four characters of the account
        // string, or the whole string if it is shorter.
        displayShort = "** " + deposit.account.substring(Math.max(0, deposit.account.length() - 4), deposit.account.length());
        display = Format.accountNumber(model);
    }

    @Override
    public Double balance() {
        return model.balance;
    }

    @Override
    public String formattedBalance() {
        // Formats the plain balance field, since deposits use balance here rather than an
        // available balance.
        return Format.balance(model);
    }

    @Override
    public String id() {
        return model.account;
    }

    @Override
    public Payer payer() {
        // Payer and payee are built from an Account made from the deposit's account number, not
        // from the deposit model itself.
        return new Payer(new Account(model.account));
    }

    @Override
    public Payee payee() {
        return new Payee(new Account(model.account));
    }

    @Override
    public String name() {
        return model.name;
    }

    @Override
    public boolean filter(String query) {
        return contains(model.account, query) || contains(model.name, query);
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
        return model.account;
    }

    /**
     * Equality and hashCode both follow the wrapped deposit model.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DepositAsset)) return false;

        DepositAsset that = (DepositAsset) o;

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
}
