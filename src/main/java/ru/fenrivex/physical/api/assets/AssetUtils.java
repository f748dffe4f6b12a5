/*
 * Holds reusable filters for asset lists and factory methods that wrap raw accounts, cards and
 * loan cards into assets. Each predicate passes assets of types it does not check, so filters can
 * be chained over a mixed list.
 */
package ru.fenrivex.physical.api.assets;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.LoanCard;

import spike.i.I;

@SuppressWarnings("Guava")
public final class AssetUtils {

    /**
     * Keeps ruble assets that can be paid from.
     */
    public static final I.Predicate<Asset<?>> PREDICATE_RUB_OUT = asset -> asset.isRub() && asset.allowOut();
    /**
     * Keeps non-ruble assets that allow payments in either direction. A card without a main
     * account has currency "" and so counts as non-ruble here.
     */
    public static final I.Predicate<Asset<?>> PREDICATE_NOT_RUB = asset -> !asset.isRub() && (asset.allowOut() || asset.allowIn());

    public static final I.Predicate<Asset<?>> PREDICATE_NO_CARD_ACCOUNTS = asset -> {
        if (asset instanceof AccountAsset) {
            return !((AccountAsset) asset).isCardAccount();
        }
        return true;
    };

    /**
     * Rejects a card account only when it has a card list and that list contains a card in state
     * exactly "Open"; accounts with no card list pass.
     */
    public static final I.Predicate<Asset<?>> PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS = (asset) -> {
        if (!(asset instanceof AccountAsset)) return true;
        AccountAsset aa = (AccountAsset) asset;
        if (aa.isCardAccount() && aa.model.cards != null)
            return !I.of(aa.model.cards).contains(card -> "Open".equals(card.state));
        return true;
    };

    public static I.Predicate<Asset<?>> PREDICATE_NO_FOREIGN = (asset) -> {
        if (asset instanceof CardAsset) {
            return !((CardAsset) asset).isForeign();
        }
        return true;
    };

    public static I.Predicate<Asset<?>> PREDICATE_NO_LOAN_CARD = (asset) -> !(asset instanceof LoanCardAsset);

    public static I.Predicate<Asset<?>> PREDICATE_NO_OPEN_LOAN = (asset) -> {
        // Unlike PREDICATE_OPEN_CARDS, this compares the loan state lowercased, so "Open" and
        // "OPEN" are both rejected.
        return !(asset instanceof LoanCardAsset) || !((LoanCardAsset) asset).model.state.toLowerCase().equals("open");
    };

    /**
     * Foreign cards always pass. Other assets need a balance above zero, so a card with no main
     * account, which reports 0, is dropped.
     */
    public static I.Predicate<Asset<?>> PREDICATE_POSITIVE_BALANCE = (asset) -> {
        if (asset instanceof ForeignCardAsset) return true;
        if (asset instanceof CardAsset && ((CardAsset) asset).isForeign())
            return true;
        return !(!(asset.balance() > 0));
    };

    public static I.Predicate<Asset<?>> PREDICATE_OPEN_CARDS = (asset) -> {
        if (asset instanceof CardAsset) {
            // Case-sensitive, so only the exact state "Open" is kept.
            return "Open".equals(((CardAsset) asset).model.state);
        }
        return true;
    };

    public static I<Asset<?>> from(Iterable<Account> accounts,
                                   Iterable<Card> cards) {
        // Combines the results of fromAccounts and fromCards using mergeWith.
        return I
                .<Asset<?>>create()
                .mergeWith(fromAccounts(accounts))
                .mergeWith(fromCards(cards));
    }

    public static I<Asset<?>> from(Iterable<Account> accounts,
                                   Iterable<Card> cards,
                                   Iterable<LoanCard> loans) {
        return I
                .<Asset<?>>create()
                .mergeWith(fromAccounts(accounts))
                .mergeWith(fromCards(cards))
                .mergeWith(fromLoanCards(loans));
    }

    public static I<Asset<?>> fromAccounts(Iterable<Account> accounts) {
        return I.of(accounts)
                .map(AccountAsset::new);
    }

    public static I<Asset<?>> fromCards(Iterable<Card> cards) {
        return I.of(cards)
                .map(CardAsset::new);
    }

    public static I<Asset<?>> fromLoanCards(Iterable<LoanCard> loans) {
        return I.of(loans)
                .map(LoanCardAsset::new);
    }

    /**
     * Throwing blocks instantiation, even by reflection.
     */
    private AssetUtils() {
        throw new AssertionError();
    }
}
