/*
 * Declares a string setting read under its annotated key, with no overrides of its own.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.change.password.policy")
public class IbankChangePasswordPolicy extends IsFrontParam<String> {
}
