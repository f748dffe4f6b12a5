package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Whether the server checks payment fees by its own rules. Loaded at login.
 */
@ParamName(value = "ibank.payment.fee.custom.check.kontos")
public class IbankPaymentFeeCustomCheckKontos extends IsFrontParam<Boolean> {

    /**
     * When unset, the check is off.
     */
    @Override
    public Boolean defaultValue() {
        return false;
    }
}
