/*
 * Binds the lce and webView fields of AboutBankActivity to their views by id, and sets them back
 * to null on unbind.
 */
package ru.fenrivex.physical.ui.common.aboutbank;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class AboutBankActivity_ViewBinding implements Unbinder {
  private AboutBankActivity target;

  public AboutBankActivity_ViewBinding(AboutBankActivity target) {
    // With no explicit root view, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutBankActivity_ViewBinding(AboutBankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or if the view is not of the stated
    // class.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutBankActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.webView = null;
  }
}
