/*
 * Holds a Long setting whose value() never returns null, because it falls back to 15_000 when the
 * parent yields null.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.sbp.c2b.tc2b_2_14_timeout")
public class IbankSbpC2bTc2b_2_14_timeout extends IsFrontParam<Long> {

    @Override
    public Long value() {
        Long v = super.value();
        // Returning the default instead of null keeps callers that unbox into a primitive long
        // from failing with a NullPointerException.
        return v == null ? defaultValue() : v;
    }

    @Override
    public Long defaultValue() {
        return 15_000L;
    }
}
