/*
 * Assigns NtfsListActivity's pager, lce and tabs fields from views found by id, and unbind() sets
 * all three back to null.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class NtfsListActivity_ViewBinding implements Unbinder {
  private NtfsListActivity target;

  public NtfsListActivity_ViewBinding(NtfsListActivity target) {
    // The one-argument form searches the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NtfsListActivity_ViewBinding(NtfsListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    NtfsListActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.lce = null;
    target.tabs = null;
  }
}
