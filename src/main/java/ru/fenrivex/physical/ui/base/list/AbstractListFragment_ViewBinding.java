/*
 * Finds the fragment's loading-state layout, recycler list and swipe-refresh view in its inflated
 * view and sets them into its fields, and sets those fields back to null on unbind.
 */
package ru.fenrivex.physical.ui.base.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Binds the list views every list fragment has. Subclass bindings call this constructor first and
 * this unbind last.
 */
public class AbstractListFragment_ViewBinding implements Unbinder {
  private AbstractListFragment target;

  @UiThread
  public AbstractListFragment_ViewBinding(AbstractListFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted field
    // name goes into that message.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractListFragment target = this.target;
    // A second unbind throws here, because the target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views it no longer shows.
    target.lce = null;
    target.list = null;
    target.refresh = null;
  }
}
