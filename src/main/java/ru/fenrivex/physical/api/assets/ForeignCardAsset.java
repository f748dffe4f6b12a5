package ru.fenrivex.physical.api.assets;

import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

/**
 * The "card of another bank" choice in payer lists: the card's details are entered on the form,
 * so the asset itself holds none. There is one instance, compared by identity.
 */
public final class ForeignCardAsset extends Asset<Void> {
    public static final ForeignCardAsset SINGLETON = new ForeignCardAsset();

    private static final String NAME = "Карта другого банка";

    private ForeignCardAsset() {
        super(null);
    }

    /**
     * Unknown, so null; the positive-balance filter lets this asset through without asking.
     */
    @Override
    public Double balance() {
        return null;
    }

    @Override
    public String formattedBalance() {
        return "";
    }

    @Override
    public String id() {
        return null;
    }

    @Override
    public Payer payer() {
        return new Payer();
    }

    @Override
    public Payee payee() {
        return new Payee();
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public boolean filter(String query) {
        return contains(NAME, query);
    }

    @Override
    public String display() {
        return NAME;
    }

    @Override
    public String displayShort() {
        return NAME;
    }

    /**
     * Only a source of money: nothing is paid to another bank's card through this asset.
     */
    @Override
    public boolean allowIn() {
        return false;
    }

    @Override
    public boolean allowOut() {
        return true;
    }

    @Override
    public String accountNumber() {
        return null;
    }

    @Override
    public String currency() {
        return "RUB";
    }
}
