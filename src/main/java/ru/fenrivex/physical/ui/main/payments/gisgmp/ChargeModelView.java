/*
 * Turns a GisgmpCharge into display strings, all computed once in the constructor: the bill date,
 * the amount with its currency, the purpose, the payee, the paid state and an optional discount
 * with its expiry.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;

public class ChargeModelView extends ModelView<GisgmpCharge> {
  public final String date;
  public final String amount;
  public final String purpose;
  public final String payee;
  public final String state;
  public final String discount;
  public final String discountExpiry;

  public ChargeModelView(GisgmpCharge charge) {
    super(charge);
    // Strings are resolved through the application-wide context, so callers need no Context of
    // their own.
    Context context = App.core().getContext();
    date = Format.toHumanDate(charge.billDate);
    amount = Format.amount(charge.amountToPay, charge.currency);
    purpose = charge.purpose;
    // charge.payee must not be null.
    payee = charge.payee.name;
    state = context.getString(
        charge.isPaid ? R.string.gisgmp_charge_state_paid : R.string.gisgmp_charge_state_not_paid
    );
    // A discount is shown only when it is strictly positive. For null, 0.0, a negative value or
    // NaN, both fields are null; for 150.0, discount is the formatted amount and discountExpiry is
    // filled in.
    if (charge.discountAmount == null || !(charge.discountAmount > 0.0)) {
      discount = null;
      discountExpiry = null;
    } else {
      discount = Format.amount(charge.discountAmount, charge.currency);
      discountExpiry = context.getString(
          R.string.gisgmp_charge_discount_expiry, Format.toHumanDate(charge.discountExpiry)
      );
    }
  }
}
