/*
 * Holds a string setting whose value() never returns null, because a null from the parent lookup
 * becomes an empty string.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.referral.samsung.card.url")
public class IbankSamsungCardUrl extends IsFrontParam<String> {

    @Override
    public String value() {
        String v = super.value();
        // Only null triggers the fallback, so a configured empty string passes through.
        return v == null ? defaultValue() : v;
    }

    @Override
    public String defaultValue() {
        return "";
    }
}
