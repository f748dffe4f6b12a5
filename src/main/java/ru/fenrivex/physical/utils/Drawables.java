/*
 * Picks icon resource ids for payment template categories in three contexts (template list, recent
 * payments and history) and inherits the card and state lookups from BaseDrawables. Each public
 * entry point passes its context's default icon and an index to getTemplateIconInternal, which
 * matches Russian keywords in the lowercased category name and uses get to select that context's
 * column among three candidate icons.
 */
package ru.fenrivex.physical.utils;

import java.util.Locale;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.TemplateCategory;

public final class Drawables extends BaseDrawables {

    public static int getDefaultTemplateIcon() {
        return R.drawable.ic_transfer_internal ;
    }

    public static int getDefaultRecentIcon() {
        return R.drawable.ic_payment_recent_default;
    }

    public static int getDefaultHistoryIcon() {
        return R.drawable.ic_history_default;
    }

    /**
     * Index into the three icons given to get, in order template, recent, history; the values must
     * stay 0, 1 and 2 to line up with those argument positions.
     */
    private static final int ICON_TYPE_DEFAULT = 0;
    private static final int ICON_TYPE_RECENT = 1;
    private static final int ICON_TYPE_HISTORY = 2;

    public static int getTemplateIcon(TemplateCategory category) {
        return getTemplateIconInternal(category, getDefaultTemplateIcon(), ICON_TYPE_DEFAULT);
    }

    public static int getRecentPaymentIcon(TemplateCategory category) {
        return getTemplateIconInternal(category, getDefaultRecentIcon(), ICON_TYPE_RECENT);
    }

    public static int getHistoryPaymentIcon(TemplateCategory category) {
        return getTemplateIconInternal(category, getDefaultHistoryIcon(), ICON_TYPE_HISTORY);
    }

    /**
     * A null category returns the caller's default. Keywords are tested in order and the first
     * substring hit wins, so "Мобильный телефон" takes the mobile icons because "мобиль" is tested
     * before "телефон", and a name containing both "кредит" and "займ" gets the loan icons. A
     * column given defaultIcon has no dedicated icon: "налог" has one only for templates, and
     * "электрон" and "ломбард" have none for history.
     */
    private static int getTemplateIconInternal(TemplateCategory category, int defaultIcon, int iconType) {
        if (category == null) {
            return defaultIcon;
        }
        // Lowercases with the device's default locale; all keywords below are lowercase, so a
        // category named "НАЛОГИ" still matches "налог".
        String name = category.name.toLowerCase(Locale.getDefault()).toLowerCase(Locale.getDefault());
        if (name.contains("налог"))
            return get(iconType,
                    R.drawable.ic_payment_taxes,
                    defaultIcon,
                    defaultIcon);
        else if (name.contains("мобиль"))
            return get(iconType,
                    R.drawable.ic_payment_mobile,
                    R.drawable.ic_payment_recent_mobile,
                    R.drawable.ic_history_mobile);
        else if (name.contains("телефон"))
            return get(iconType,
                    R.drawable.ic_payment_phone,
                    R.drawable.ic_payment_recent_phone,
                    R.drawable.ic_history_phone);
        else if (name.contains("телевид"))
            return get(iconType,
                    R.drawable.ic_payment_tv,
                    R.drawable.ic_payment_recent_tv,
                    R.drawable.ic_history_tv);
        else if (name.contains("образов") || name.contains("обучен"))
            return get(iconType,
                    R.drawable.ic_payment_education,
                    R.drawable.ic_payment_recent_education,
                    R.drawable.ic_history_education);
        else if (name.contains("коммун") || name.contains("муп"))
            return get(iconType,
                    R.drawable.ic_payment_ps,
                    R.drawable.ic_payment_recent_ps,
                    R.drawable.ic_history_ps);
        else if (name.contains("товар"))
            return get(iconType,
                    R.drawable.ic_payment_goods,
                    R.drawable.ic_payment_recent_goods,
                    R.drawable.ic_history_goods);
        else if (name.contains("электрон"))
            return get(iconType,
                    R.drawable.ic_payment_ecommerce,
                    R.drawable.ic_payment_recent_ecommerce,
                    defaultIcon);
        else if (name.contains("детск"))
            return get(iconType,
                    R.drawable.ic_payment_nursery,
                    R.drawable.ic_payment_recent_nursery,
                    R.drawable.ic_history_nursery);
        else if (name.contains("кредит"))
            return get(iconType,
                    R.drawable.ic_payment_loan,
                    R.drawable.ic_payment_recent_loan,
                    R.drawable.ic_history_loan);
        else if (name.contains("интернет"))
            return get(iconType,
                    R.drawable.ic_payment_internet,
                    R.drawable.ic_payment_recent_internet,
                    R.drawable.ic_history_internet);
        else if (name.contains("штраф"))
            return get(iconType,
                    R.drawable.ic_payment_penalty,
                    R.drawable.ic_payment_recent_penalty,
                    R.drawable.ic_history_penalty);
        else if (name.contains("займ"))
            return get(iconType,
                    R.drawable.ic_payment_loan2,
                    R.drawable.ic_payment_recent_loan2,
                    R.drawable.ic_history_loan2);
        else if (name.contains("социа"))
            return get(iconType,
                    R.drawable.ic_payment_social,
                    R.drawable.ic_payment_recent_social,
                    R.drawable.ic_history_social);
        else if (name.contains("ломбард"))
            return get(iconType,
                    R.drawable.ic_payment_lombard,
                    R.drawable.ic_payment_recent_lombard,
                    defaultIcon);
        // No keyword found, e.g. a category named "Прочее", yields the context's default icon.
        return defaultIcon;
    }

    /**
     * Returns options[type], so callers must pass exactly three icons ordered by the ICON_TYPE
     * constants; an ICON_TYPE_HISTORY call picks the third.
     */
    private static int get(int type, int... options) {
        return options[type];
    }

    private Drawables() {
        throw new AssertionError();
    }

}
