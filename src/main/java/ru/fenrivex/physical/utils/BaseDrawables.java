/*
 * Maps card-type strings and payment states to drawable resource ids, and a theme attribute to a
 * background resource. The card-type lookups lowercase the input and test substrings in a fixed
 * order, so the first matching brand wins. The class is abstract and package-private; Drawables
 * extends it, which makes these static methods reachable through Drawables.
 */
package ru.fenrivex.physical.utils;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

import ru.fenrivex.physical.R;

/**
 * Утмлиты для работы с drawable ресурсами.
 */
abstract class BaseDrawables {

    /**
     * Null or an unmatched type gives the unknown-card icon, never 0, and Maestro shares the
     * Mastercard icon here.
     */
    public static int getCardTypeIconSmall(String type) {
        if (type == null) return R.drawable.ic_card_type_unknown_small;
        // Lowercasing with Locale.US still folds Cyrillic capitals, so "МИР" matches the "мир"
        // test below.
        type = type.toLowerCase(Locale.US);
        if (type.contains("master") || type.contains("maestro"))
            return R.drawable.ic_card_type_mc_small;
        else if (type.contains("visa"))
            return R.drawable.ic_card_type_visa_small;
        else if (type.contains("мир") || type.contains("mir") || type.contains("kruzheva_lace") || type.contains("zabota"))
            return R.drawable.ic_card_type_mir_small;
        return R.drawable.ic_card_type_unknown_small;
    }

    /**
     * Returns 0 for null or unmatched types and, unlike the small lookup, gives Maestro its own
     * icon; only the exact text "visa classic" gets visa_pw, so "visa gold" gets the plain Visa
     * icon.
     */
    public static int getCardTypeIcon(String type) {
        if (type == null) return 0;
        type = type.toLowerCase(Locale.US);
        if (type.contains("master"))
            return R.drawable.ic_card_type_mc;
        if (type.contains("maestro"))
            return R.drawable.ic_card_type_maestro;
        else if (type.equals("visa classic"))
            return R.drawable.ic_card_type_visa_pw;
        else if (type.contains("visa"))
            return R.drawable.ic_card_type_visa;
        else if (type.contains("мир") || type.contains("mir") || type.contains("kruzheva_lace") || type.contains("zabota"))
            return R.drawable.ic_card_type_mir;
        return 0;
    }

    /**
     * Resolves selectableItemBackground in the context's theme, following references (the true
     * flag), and returns the resource id it points to, or 0 when the theme does not define it.
     */
    public static int getSelectableItemBackground(Context context) {
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            return outValue.resourceId;
        } else {
            return 0;
        }
    }

    /**
     * "draft" shares the sent icon with "accepted"; null or any unlisted state, matched
     * case-sensitively so "Draft" counts as unlisted, gets the draft icon, and white picks the
     * _white variant in every branch.
     */
    public static int getPaymentStateIcon(String state, boolean white) {
        int defaultIcon = white ? R.drawable.ic_payment_state_draft_white : R.drawable.ic_payment_state_draft;
        if (state == null) {
            return defaultIcon;
        }
        switch (state) {
            case "draft":
            case "accepted":
                return white ? R.drawable.ic_payment_state_sent_white : R.drawable.ic_payment_state_sent;
            case "processed":
                return white ? R.drawable.ic_payment_state_accepted_white : R.drawable.ic_payment_state_accepted;
            case "rejected":
            case "revoking":
            case "cancelled":
            case "revoked":
                return white ? R.drawable.ic_payment_state_rejected_white : R.drawable.ic_payment_state_rejected;
            default:
                return defaultIcon;
        }
    }

}
