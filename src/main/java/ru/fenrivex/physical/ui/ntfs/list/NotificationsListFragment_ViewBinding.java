/*
 * Connects the fragment's lce and list fields to the views with those ids in an inflated layout,
 * and unbind() later sets both fields back to null.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class NotificationsListFragment_ViewBinding implements Unbinder {
  private NotificationsListFragment target;

  public NotificationsListFragment_ViewBinding(NotificationsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, and the message
    // names the field.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationsListFragment target = this.target;
    // A second unbind call is rejected, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.list = null;
  }
}
