package ru.fenrivex.physical.api.params;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Tariff documents for private customers: download title mapped to the name shown.
 */
@ParamName(value = "ibank.physical.tariff.file.name.parameters.list")
public class IbankPhysicalTariffFileNameParametersList extends IsFrontParam<Map<String, String>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public Map<String, String> value() {
        Map<String, String> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, there are no tariff documents. A new map on every call.
     */
    @Override
    public Map<String, String> defaultValue() {
        return new LinkedHashMap<>();
    }
}
