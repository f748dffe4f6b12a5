package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Whether payments to the bank's corporate customers are offered.
 */
@ParamName(value = "ibank.payment.on.corporate.enabled")
public class IbankPaymentOnCorporateEnabled extends IsFrontParam<Boolean> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Boolean value() {
        Boolean v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, they are not offered.
     */
    @Override
    public Boolean defaultValue() {
        return false;
    }
}
