package ru.fenrivex.physical.ui.main.payments.docs.views;

import android.content.Context;
import android.util.AttributeSet;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Format;

/**
 * The amount row of a document: titled "Сумма", with the amount icon, showing the amount in its
 * currency.
 */
public class AmountFieldInfoView extends FieldInfoView {

  public AmountFieldInfoView(Context context) {
    this(context, null);
  }

  public AmountFieldInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFieldTitle(context.getString(R.string.payments_amount));
    setIcon(R.drawable.ic_field_amount);
  }

  public void setAmountValue(double amount, String currency) {
    setFieldValue(Format.amount(amount, currency));
  }
}
