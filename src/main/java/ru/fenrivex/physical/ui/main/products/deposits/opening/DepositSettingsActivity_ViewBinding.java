/*
 * ButterKnife binding for the deposit-type screen. The constructor looks up each required view in
 * the source view, casts it into the activity's fields and wires the proceed button to
 * onButtonProceedClick through a debouncing listener. Unbind clears those fields and the listener.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

public class DepositSettingsActivity_ViewBinding implements Unbinder {
  private DepositSettingsActivity target;

  private View btnProceedView;

  public DepositSettingsActivity_ViewBinding(DepositSettingsActivity target) {
    // The one-argument form binds against the window's decor view, which holds the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public DepositSettingsActivity_ViewBinding(final DepositSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.spinnerDepositCurrency = Utils.findRequiredViewAsType(source, R.id.spinner_deposit_currency, "field 'spinnerDepositCurrency'", PmSpinner.class);
    target.spinnerDepositType = Utils.findRequiredViewAsType(source, R.id.spinner_deposit_type, "field 'spinnerDepositType'", PmSpinner.class);
    view = Utils.findRequiredView(source, R.id.btn_proceed, "field 'btnProceed' and method 'onButtonProceedClick'");
    target.btnProceed = Utils.castView(view, R.id.btn_proceed, "field 'btnProceed'", Button.class);
    // The button view is kept in its own field so unbind can remove its click listener after the
    // target fields are nulled.
    btnProceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonProceedClick();
      }
    });
    target.conditions = Utils.findRequiredViewAsType(source, R.id.dep_conditions, "field 'conditions'", TextView.class);
  }

  @Override
  public void unbind() {
    DepositSettingsActivity target = this.target;
    // A second unbind throws instead of passing silently. The target field is cleared first so
    // that later calls hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.spinnerDepositCurrency = null;
    target.spinnerDepositType = null;
    target.btnProceed = null;
    target.conditions = null;

    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
  }
}
