package ru.fenrivex.physical.api.data;

import ru.isfront.api.model.Account;

/**
 * An account held in a precious metal, shown apart from the money accounts.
 */
public class MetalAccount {
    public final Account account;

    public MetalAccount(Account account) {
        this.account = account;
    }
}
