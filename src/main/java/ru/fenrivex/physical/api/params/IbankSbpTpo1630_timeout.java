package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Time in milliseconds to wait for the result of an SBP transfer.
 */
@ParamName(value = "ibank.sbp.tpo1630_timeout")
public class IbankSbpTpo1630_timeout extends IsFrontParam<Long> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Long value() {
        Long v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * Default timeout is 15000, used when the parameter is unset.
     */
    @Override
    public Long defaultValue() {
        return 15_000L;
    }
}
