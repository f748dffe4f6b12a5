/*
 * ButterKnife binding that fills the activity's view fields from its layout and routes clicks on
 * the next button to onCreateButtonClick; unbind reverses both. Binding must follow
 * setContentView, since the one-argument constructor searches the window's decor view.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class CloseDepositViewActivity_ViewBinding implements Unbinder {
  private CloseDepositViewActivity target;

  private View buttonNextView;

  public CloseDepositViewActivity_ViewBinding(CloseDepositViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloseDepositViewActivity_ViewBinding(final CloseDepositViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", PmEditField.class);
    target.depositAccount = Utils.findRequiredViewAsType(source, R.id.deposit_account, "field 'depositAccount'", PmEditField.class);
    target.payeeNumber = Utils.findRequiredViewAsType(source, R.id.payee_number, "field 'payeeNumber'", PmEditField.class);
    target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", PmEditField.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'buttonNext' and method 'onCreateButtonClick'");
    target.buttonNext = Utils.castView(view, R.id.btn_next, "field 'buttonNext'", Button.class);
    // The button view is kept separately so that unbind can remove its click listener after the
    // target's fields are cleared.
    buttonNextView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled after the
    // previous one, so quick repeated taps do not each start a document screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CloseDepositViewActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.toolbar = null;
    target.name = null;
    target.depositAccount = null;
    target.payeeNumber = null;
    target.fee = null;
    target.buttonNext = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
