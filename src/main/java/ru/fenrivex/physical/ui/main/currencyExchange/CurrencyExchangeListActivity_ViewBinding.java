/*
 * Looks up the list activity's lce, list and refresh views by id and assigns them to its fields.
 * The lookup root is the window's decor view unless a root is given. Each lookup is required, so a
 * layout missing one of these ids fails at bind time rather than later. unbind sets the fields
 * back to null.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class CurrencyExchangeListActivity_ViewBinding implements Unbinder {
  private CurrencyExchangeListActivity target;

  public CurrencyExchangeListActivity_ViewBinding(CurrencyExchangeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrencyExchangeListActivity_ViewBinding(CurrencyExchangeListActivity target, View source) {
    this.target = target;

    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CurrencyExchangeListActivity target = this.target;
    // Unbinding twice is an error; target is cleared right after this check, so a second call
    // always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.list = null;
    target.refresh = null;
  }
}
