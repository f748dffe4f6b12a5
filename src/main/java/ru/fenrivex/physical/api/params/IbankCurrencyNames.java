package ru.fenrivex.physical.api.params;

import java.util.HashMap;
import java.util.Map;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Names of currencies and metals to show, by currency code.
 */
@ParamName(value = "ibank.currency.names")
public class IbankCurrencyNames extends IsFrontParam<Map<String, String>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Map<String, String> value() {
        Map<String, String> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, no names are known. A new map on every call.
     */
    @Override
    public Map<String, String> defaultValue() {
        return new HashMap<>();
    }
}
