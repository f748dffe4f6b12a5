package ru.fenrivex.physical.api.params;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * The currency pairs the customer may exchange, one map per pair as the rate converter reads
 * them.
 */
@ParamName(value = "ibank.available.currency.rate")
public class IbankAvailableCurrencyRate extends IsFrontParam<List<Map<String, String>>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public List<Map<String, String>> value() {
        List<Map<String, String>> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, no pair is listed.
     */
    @Override
    public List<Map<String, String>> defaultValue() {
        return Collections.emptyList();
    }
}
