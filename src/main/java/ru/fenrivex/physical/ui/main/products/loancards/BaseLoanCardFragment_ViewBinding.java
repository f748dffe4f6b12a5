/*
 * Binds the loan card header with ButterKnife. The constructor runs the parent binding first, then
 * looks up three TextViews by id. Each lookup is required and type-checked, so it throws on a
 * missing id or the wrong view type. unbind clears this class's fields before calling the parent's
 * unbind.
 */
package ru.fenrivex.physical.ui.main.products.loancards;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment_ViewBinding;

/**
 * Binds the loan card header views. unbind may be called only once.
 */
public class BaseLoanCardFragment_ViewBinding extends AbstractProductFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null afterwards, which marks the bindings as cleared.
   */
  private BaseLoanCardFragment target;

  public BaseLoanCardFragment_ViewBinding(BaseLoanCardFragment target, View source) {
    super(target, source);
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseLoanCardFragment target = this.target;
    // A second call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textNumber = null;
    target.textBalance = null;

    // The parent's bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
