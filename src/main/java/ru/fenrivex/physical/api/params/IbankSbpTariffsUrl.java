package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Link to the tariffs of SBP transfers.
 */
@ParamName(value = "ibank.sbp.tariffs.url")
public class IbankSbpTariffsUrl extends IsFrontParam<String> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public String value() {
        String v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * A null from the base class becomes the empty string, so "" means no link.
     */
    @Override
    public String defaultValue() {
        return "";
    }
}
