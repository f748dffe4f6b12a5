package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Most digits of a card number in a card-to-card transfer.
 */
@ParamName(value = "ibank.p2p.pan.length.max")
public class IbankP2pPanLengthMax extends IsFrontParam<Integer> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Integer value() {
        Integer v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, 19 digits.
     */
    @Override
    public Integer defaultValue() {
        return 19;
    }
}
