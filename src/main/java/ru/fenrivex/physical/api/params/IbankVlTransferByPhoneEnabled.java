/*
 * Declares a boolean switch whose defaultValue is false. value() is inherited, so its handling of
 * a missing value belongs to the parent.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.vl.transfer.by.phone.enabled")
public class IbankVlTransferByPhoneEnabled extends IsFrontParam<Boolean> {

    @Override
    public Boolean defaultValue() {
        return false;
    }
}
