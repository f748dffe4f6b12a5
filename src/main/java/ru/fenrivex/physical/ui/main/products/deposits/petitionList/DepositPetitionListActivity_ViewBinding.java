/*
 * ButterKnife binding that looks up the list activity's progress layout, list and refresh views by
 * id, from the window's decor view by default. It fails with an exception if a view is missing or
 * has another type. unbind nulls the three fields and throws if called a second time.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class DepositPetitionListActivity_ViewBinding implements Unbinder {
  private DepositPetitionListActivity target;

  public DepositPetitionListActivity_ViewBinding(DepositPetitionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepositPetitionListActivity_ViewBinding(DepositPetitionListActivity target, View source) {
    this.target = target;

    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DepositPetitionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.list = null;
    target.refresh = null;
  }
}
