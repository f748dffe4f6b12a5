/*
 * Holds a string setting whose value() never returns null: a null from the parent lookup is
 * replaced by an empty string.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName("ibank.external.apps.version.check.message")
public class IbankExternalAppsVersionCheckMessage extends IsFrontParam<String> {

    @Override
    public String value() {
        String v = super.value();
        // The default is reached only when the parent yields null, so an empty configured text is
        // kept as is.
        return null != v ? v : defaultValue();
    }

    @Override
    public String defaultValue() {
        return "";
    }
}
