/*
 * Adapts a payment card model to the Asset interface. Most money data comes from the card's main
 * account, and each accessor falls back to a fixed value when that account is missing.
 */
package ru.fenrivex.physical.api.assets;

import ru.fenrivex.physical.utils.CardUtils;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

public class CardAsset extends Asset<Card> {
    private final String displayShort;
    private final String display;

    public CardAsset(Card card) {
        super(card);
        // For example, a 16-digit PAN ending in 5678 is shown as "** 5678".
        this.displayShort = "** " + card.pan.substring(Math.max(0, card.pan.length() - 4));
        display = Format.cardPan(model);
    }

    @Override
    public Double balance() {
        // A card without a main account reports a balance of 0 rather than null.
        if (model.getMainAccount() == null) return 0d;
        return model.getMainAccount().availableBalance;
    }

    @Override
    public String formattedBalance() {
        return Format.availableBalance(model);
    }

    @Override
    public String id() {
        return model.id;
    }

    @Override
    public Payer payer() {
        return new Payer(model);
    }

    @Override
    public Payee payee() {
        return new Payee(model);
    }

    @Override
    public String name() {
        return Format.cardName(model);
    }

    @Override
    public boolean filter(String query) {
        // Searches the PAN, the name, the card type and the user's custom name.
        return contains(model.pan, query) || contains(model.name, query) || contains(model.type, query) || contains(model.customName, query);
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
    public String currency() {
        // Returns "" when there is no main account, so isRub() is false for such cards.
        return model.getMainAccount() != null ? model.getMainAccount().currency : "";
    }

    public boolean isForeign() {
        return model.foreignCard;
    }

    public String pan() {
        return model.pan;
    }

    public boolean isLockable() {
        return CardUtils.isLockable(model.state);
    }

    @Override
    public boolean allowIn() {
        // Defaults to allowing payments when there is no main account or its flag is null;
        // otherwise the Boolean flag decides.
        if (model.getMainAccount() != null && model.getMainAccount().allowInPayments != null) {
            return model.getMainAccount().allowInPayments;
        }
        return true;
    }

    @Override
    public boolean allowOut() {
        if (model.getMainAccount() != null && model.getMainAccount().allowOutPayments != null) {
            return model.getMainAccount().allowOutPayments;
        }
        return true;
    }

    @Override
    public boolean is(String account) {
        // Also matches by PAN. Without a main account, accountNumber() is null, so only the id or
        // the PAN can match.
        return super.is(account) || (pan() != null && pan().equals(account));
    }

    @Override
    public String accountNumber() {
        return model.getMainAccount() != null ? model.getMainAccount().number : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardAsset)) return false;

        CardAsset cardAsset = (CardAsset) o;

        return model.equals(cardAsset.model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
