package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Id of the deposit type that opens a metal account. Declares no default.
 */
@ParamName(value = "ibank.metal.deposit.id")
public class IbankMetalDepositId extends IsFrontParam<String> {
}
