/*
 * Binds the account header's name, number and balance views into AccountFragment after the base
 * binding has bound its own. On unbind it clears them before the base clears its views.
 */
package ru.fenrivex.physical.ui.main.products.accounts;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment_ViewBinding;

/**
 * Binds the account header views. unbind may be called only once.
 */
public class AccountFragment_ViewBinding extends AbstractProductFragment_ViewBinding {
  private AccountFragment target;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView.
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textNumber = null;
    target.textBalance = null;

    super.unbind();
  }
}
