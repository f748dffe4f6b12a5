/*
 * Connects CurrencyExchangeViewActivity to its layout by looking up lce, payer, payee, rate, debit
 * and credit by id and storing them in its fields. Clicks on btn_create are routed to
 * onCreateButtonClick. All lookups are required, so a missing id fails when binding. unbind clears
 * the fields and the click listener and may run only once.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class CurrencyExchangeViewActivity_ViewBinding implements Unbinder {
  private CurrencyExchangeViewActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnCreate;

  public CurrencyExchangeViewActivity_ViewBinding(CurrencyExchangeViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrencyExchangeViewActivity_ViewBinding(CurrencyExchangeViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.payer = Utils.findRequiredViewAsType(source, R.id.payer, "field 'payer'", PmEditField.class);
    target.payee = Utils.findRequiredViewAsType(source, R.id.payee, "field 'payee'", PmEditField.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.debit = Utils.findRequiredViewAsType(source, R.id.debit, "field 'debit'", PmEditField.class);
    target.credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'credit'", PmEditField.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onCreateButtonClick'");
    btnCreate = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onCreateButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCreateButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrencyExchangeViewActivity target = this.target;
    // Unbinding twice is an error; target is cleared right after this check, so a second call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.payer = null;
    target.payee = null;
    target.rate = null;
    target.debit = null;
    target.credit = null;

    // Removing the listener drops the button's reference to the activity.
    btnCreate.setOnClickListener(null);
    btnCreate = null;
  }
}
