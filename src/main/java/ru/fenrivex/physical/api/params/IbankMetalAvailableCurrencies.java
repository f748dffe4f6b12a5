package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.ParamName;
import ru.isfront.api.params.SetIsFrontParam;

/**
 * Codes of the precious metals the bank keeps accounts in.
 */
@ParamName(value = "ibank.metal.available.currencies")
public class IbankMetalAvailableCurrencies extends SetIsFrontParam<String> {
}
