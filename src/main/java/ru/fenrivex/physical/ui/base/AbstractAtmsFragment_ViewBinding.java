/*
 * Fills AbstractAtmsFragment's annotated view fields from an inflated view and wires its click
 * handlers, then undoes both in unbind. Each lookup throws if the required view is absent. The
 * three clickable views are also kept in their own fields so that unbind can remove their
 * listeners after the target's fields are nulled.
 */
package ru.fenrivex.physical.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.SlidingLayout;

public class AbstractAtmsFragment_ViewBinding implements Unbinder {
  private AbstractAtmsFragment target;

  private View btnFilterBranchesClickView;

  private View btnFilterAtmsClickView;

  private View btnListToggleClickView;

  public AbstractAtmsFragment_ViewBinding(final AbstractAtmsFragment target, View source) {
    this.target = target;

    View view;
    target.layoutSliding = Utils.findRequiredViewAsType(source, R.id.layout_sliding, "field 'layoutSliding'", SlidingLayout.class);
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_filter_branches, "field 'btnFilterBranches' and method 'onFilterButtonClick'");
    target.btnFilterBranches = view;
    btnFilterBranchesClickView = view;
    // ButterKnife's debouncing listener drops extra clicks until the previous one has been
    // handled. Both filter buttons call the same handler, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_atms, "field 'btnFilterAtms' and method 'onFilterButtonClick'");
    target.btnFilterAtms = view;
    btnFilterAtmsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_toggle, "field 'btnListToggle' and method 'onListToggleClick'");
    target.btnListToggle = view;
    btnListToggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onListToggleClick();
      }
    });
    target.textListToggle = Utils.findRequiredViewAsType(source, R.id.text_list_toggle_1, "field 'textListToggle'", TextView.class);
    target.textMapToggle = Utils.findRequiredViewAsType(source, R.id.text_list_toggle_2, "field 'textMapToggle'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbstractAtmsFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSliding = null;
    target.lce = null;
    target.btnFilterBranches = null;
    target.btnFilterAtms = null;
    target.btnListToggle = null;
    target.textListToggle = null;
    target.textMapToggle = null;
    target.list = null;

    // Listeners are removed through the kept references, since the target's own fields were
    // already nulled above.
    btnFilterBranchesClickView.setOnClickListener(null);
    btnFilterBranchesClickView = null;
    btnFilterAtmsClickView.setOnClickListener(null);
    btnFilterAtmsClickView = null;
    btnListToggleClickView.setOnClickListener(null);
    btnListToggleClickView = null;
  }
}
