package ru.fenrivex.physical.api.params;

import java.util.HashMap;
import java.util.Map;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * The smallest amount of a currency exchange, by currency code.
 */
@ParamName(value = "ibank.currency.exchange.minimal.amount")
public class IbankCurrencyExchangeMinimalAmount extends IsFrontParam<Map<String, Double>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Map<String, Double> value() {
        Map<String, Double> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, no currency has a minimum. A new map on every call.
     */
    @Override
    public Map<String, Double> defaultValue() {
        return new HashMap<>();
    }
}
