/*
 * Holds a string setting whose value() never returns null: a null from the parent lookup becomes
 * an empty string.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.referral.samsung.card.referralUrl")
public class IbankSamsungCardReferral extends IsFrontParam<String> {

    @Override
    public String value() {
        String v = super.value();
        // An empty configured string is returned as is, since only null triggers the default.
        return v == null ? defaultValue() : v;
    }

    @Override
    public String defaultValue() {
        return "";
    }
}
