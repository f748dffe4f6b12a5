/*
 * Maps a card type string to a header background. Every constant uses the default logo icon
 * through the one-argument constructor.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import java.util.Locale;

import ru.fenrivex.physical.R;

enum CardLook {

    UNDEFINED(R.drawable.bg_product),
    MC_GOLD(R.drawable.ic_mastercard_gold),
    MC_PLATINUM(R.drawable.ic_mastercard_platinum),
    MAESTRO(R.drawable.ic_maestro),
    MIR_DEBIT(R.drawable.mir_premium),
    MIR_CLASSIC(R.drawable.mir_premium),
    MIR_PREMIUM(R.drawable.mir_premium),
    MIR_ZABOTA(R.drawable.mir_zabota),
    MIR_KRUZHEVA(R.drawable.mir_kruzheva),
    MIR_VOLOGDA(R.drawable.mir_card_vologda);

    final int background;
    final int icon;

    CardLook(int background) {
        // Every constant is declared with this constructor, so icon is always R.drawable.logo.
        this(background, R.drawable.logo);
    }

    CardLook(int background, int icon) {
        this.background = background;
        this.icon = icon;
    }

    /**
     * The type is lowercased with Locale.US and checked for substrings in a fixed order, and the
     * first match wins. A null type throws NullPointerException.
     */
    static CardLook from(String typeString, boolean payPass, boolean isDebit) {
        typeString = typeString.toLowerCase(Locale.US);

        // Specific names come before the generic "мир" and "mastercard" checks. For example,
        // "Mastercard Platinum" gives MC_PLATINUM, and "Mastercard Standard" falls through to
        // MC_GOLD.
        if (typeString.contains("mastercard platinum")) {
            return MC_PLATINUM;
        }

        if (typeString.contains("mastercard gold")) {
            return MC_GOLD;
        }

        if (typeString.contains("maestro")) {
            return MAESTRO;
        }

        if (typeString.contains("мир debit")) {
            return MIR_DEBIT;
        }
        if (typeString.contains("мир classic")) {
            return MIR_CLASSIC;
        }
        if (typeString.contains("мир premium")) {
            return MIR_PREMIUM;
        }

        if (typeString.contains("kruzheva_lace")) {
                return MIR_KRUZHEVA;
        }
        if (typeString.contains("zabota")) {
                return MIR_ZABOTA;
        }
        if (typeString.contains("mir_vologda")) {
                return MIR_VOLOGDA;
        }

        // Any other "мир" type falls back to MIR_CLASSIC, for example "Мир Gold".
        if (typeString.contains("мир")) {
            return MIR_CLASSIC;
        }

        if (typeString.contains("mastercard")) {
            return MC_GOLD;
        }

        return UNDEFINED;
    }
}
