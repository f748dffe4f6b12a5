/*
 * Declares a string setting whose defaultValue is the empty string. value() is inherited
 * unchanged.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.vl.transfer.by.phone.purpose")
public class IbankVlTransferByPhonePurpose extends IsFrontParam<String> {

    @Override public String defaultValue() {
        return "";
    }
}
