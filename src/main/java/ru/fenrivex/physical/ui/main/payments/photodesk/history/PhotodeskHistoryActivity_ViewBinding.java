/*
 * Binds the history activity's loading layout and list from its window or from a given root view,
 * failing at bind time if either id is absent, and clears both fields on unbind.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class PhotodeskHistoryActivity_ViewBinding implements Unbinder {
  private PhotodeskHistoryActivity target;

  @UiThread
  public PhotodeskHistoryActivity_ViewBinding(PhotodeskHistoryActivity target) {
    // Without an explicit root, views are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotodeskHistoryActivity_ViewBinding(PhotodeskHistoryActivity target, View source) {
    this.target = target;

    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotodeskHistoryActivity target = this.target;
    // unbind may run once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.list = null;
  }
}
