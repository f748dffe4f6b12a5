/*
 * Connects the layout of CurrencyRatesFragment to the fragment. It fills the lce,
 * buttonsContainer, refresh and list fields, and sends clicks on the create and list buttons to
 * onCreateButtonClick and onListButtonClick. Every lookup is required, so a layout that lacks one
 * of these ids fails when binding rather than later. unbind nulls the four fields, removes both
 * click listeners and may be called once; a second call throws IllegalStateException.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class CurrencyRatesFragment_ViewBinding implements Unbinder {
  private CurrencyRatesFragment target;

  private View viewBtnCreate;

  private View viewBtnList;

  /**
   * Only the two buttons are kept in fields, because unbind needs them to remove their click
   * listeners; the other views are just assigned to the target.
   */
  public CurrencyRatesFragment_ViewBinding(final CurrencyRatesFragment target, View source) {
    this.target = target;

    View view;
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttonsContainer, "field 'buttonsContainer'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onCreateButtonClick'");
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCreateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list, "method 'onListButtonClick'");
    viewBtnList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onListButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CurrencyRatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.buttonsContainer = null;
    target.refresh = null;
    target.list = null;

    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewBtnList.setOnClickListener(null);
    viewBtnList = null;
  }
}
