/*
 * Holds an ordered map setting from string keys to string values. value() replaces a null from the
 * parent with an empty map, so callers can iterate without a null check.
 */
package ru.fenrivex.physical.api.params;

import java.util.LinkedHashMap;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName("ibank.push.type.mapping")
public class IbankPushTypeMapping extends IsFrontParam<LinkedHashMap<String, String>> {

    @Override
    public LinkedHashMap<String, String> value() {
        LinkedHashMap<String, String> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * Builds a new empty map on each call, so a caller that fills the returned default does not
     * change what later calls receive.
     */
    @Override
    public LinkedHashMap<String, String> defaultValue() {
        return new LinkedHashMap<>();
    }
}
