/*
 * ButterKnife binding that finds the lce layout and web view in the activity's window, assigns
 * them to its fields and clears them on unbind.
 */
package ru.fenrivex.physical.ui.common.banknotes;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class BanknotesActivity_ViewBinding implements Unbinder {
  private BanknotesActivity target;

  public BanknotesActivity_ViewBinding(BanknotesActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BanknotesActivity_ViewBinding(BanknotesActivity target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or is not of the expected type.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BanknotesActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.webView = null;
  }
}
