/*
 * Adapts a LoanCard to the Asset contract: the two display strings are built once in the
 * constructor, while balance, currency, account and name are read from the wrapped model on each
 * call. Equality and hash code follow the model, so two wrappers of equal cards count as one.
 */
package ru.fenrivex.physical.api.assets;

import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

/**
 * Wraps a credit card. The balance is the unused credit limit; payer and payee are the account
 * the credit line is kept on.
 */
public class LoanCardAsset extends Asset<LoanCard> {
    private final String displayShort;
    private final String display;

    public LoanCardAsset(LoanCard loanCard) {
        super(loanCard);
        // Last four characters of the PAN. A null PAN throws here.
        displayShort = "** " + loanCard.pan.substring(Math.max(0, loanCard.pan.length() - 4));
        display = Format.loanCardPan(loanCard);
    }

    @Override
    public Double balance() {
        return model.loan.restLimit;
    }

    @Override
    public String formattedBalance() {
        return Format.restLimit(model);
    }

    @Override
    public String id() {
        return model.id;
    }

    @Override
    public Payer payer() {
        // Each call builds a new Payer and a new Account from the account number; payee() does the
        // same.
        return new Payer(new Account(model.account));
    }

    @Override
    public Payee payee() {
        return new Payee(new Account(model.account));
    }

    @Override
    public String name() {
        return Format.loanCardName(model);
    }

    @Override
    public boolean filter(String query) {
        // Only the PAN and the loan's name are searched.
        return contains(model.pan, query) || contains(model.loan.name, query);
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
        return true;
    }

    @Override
    public boolean allowOut() {
        return true;
    }

    @Override
    public String accountNumber() {
        return model.account;
    }

    @Override
    public String currency() {
        return model.loan.currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoanCardAsset)) return false;
        return model.equals(((LoanCardAsset) o).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
