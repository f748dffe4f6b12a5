/*
 * Declares a boolean switch whose defaultValue is false. value() is inherited as is, so how a
 * missing value is handled is left to the parent.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName("ibank.external.apps.version.check.enabled")
public class IbankExternalAppsVersionCheckEnabled extends IsFrontParam<Boolean> {

    @Override
    public Boolean defaultValue() {
        return false;
    }
}
