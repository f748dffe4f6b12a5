/*
 * Holds a string setting that never hands back null, because value() replaces a null from the
 * parent with an empty string.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.deposit.closing.warning")
public class IbankDepositClosingWarning extends IsFrontParam<String> {

    @Override
    public String value() {
        String v = super.value();
        // Falling back here lets callers use the text directly without a null check.
        return v == null ? defaultValue() : v;
    }

    @Override
    public String defaultValue() {
        return "";
    }
}
