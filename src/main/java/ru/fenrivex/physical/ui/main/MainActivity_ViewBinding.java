/*
 * ButterKnife binding for MainActivity. The constructor finds the toolbar, tabs, pager, drawer,
 * drawer list and floating action button under a root view and assigns them to the activity's
 * fields. It also routes the button's clicks to onFabClick. unbind clears all of those fields and
 * the click listener, and a second call throws.
 */
package ru.fenrivex.physical.ui.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.fenrivex.physical.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fabView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // The drawer is looked up as optional and stays null if the layout has no R.id.drawer. The
    // required lookups throw if their view is missing.
    target.drawer = Utils.findOptionalViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.drawer_list, "field 'drawerList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so unbind can detach the click listener after the target's fields are cleared.
    fabView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onFabClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;
    target.drawer = null;
    target.drawerList = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
