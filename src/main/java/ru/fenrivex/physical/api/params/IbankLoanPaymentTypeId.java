/*
 * A String server parameter under the annotation's key, with no default or value override.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.loan.payment.type.id")
public class IbankLoanPaymentTypeId extends IsFrontParam<String> {
}
