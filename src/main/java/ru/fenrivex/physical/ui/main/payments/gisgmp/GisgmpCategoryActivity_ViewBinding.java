/*
 * Connects the category screen's five text entries to the activity's fields and sends their clicks
 * to the activity's handlers. Each entry is looked up, checked to be a TextView, stored, and given
 * a debouncing click listener. unbind clears the fields and listeners, and it may run only once.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class GisgmpCategoryActivity_ViewBinding implements Unbinder {
  private GisgmpCategoryActivity target;

  private View fnsTitleClickView;

  private View gibddTitleClickView;

  private View stateDutyTitleClickView;

  private View requestListClickView;

  private View chargeListClickView;

  public GisgmpCategoryActivity_ViewBinding(GisgmpCategoryActivity target) {
    // Uses the window's decor view as the root, so it works only after the activity has set its
    // content view; otherwise every findRequiredView call throws.
    this(target, target.getWindow().getDecorView());
  }

  public GisgmpCategoryActivity_ViewBinding(final GisgmpCategoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fns_title, "field 'fns' and method 'onButtonFnsClick'");
    // castView throws if the found view is not a TextView, and the message names the field that
    // failed.
    target.fns = Utils.castView(view, R.id.fns_title, "field 'fns'", TextView.class);
    // The view is kept here so unbind can remove its listener without depending on the activity's
    // fields.
    fnsTitleClickView = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonFnsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gibdd_title, "field 'gibdd' and method 'onButtonGibddClick'");
    target.gibdd = Utils.castView(view, R.id.gibdd_title, "field 'gibdd'", TextView.class);
    gibddTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonGibddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.state_duty_title, "field 'stateDuty' and method 'onButtonStateDutyClick'");
    target.stateDuty = Utils.castView(view, R.id.state_duty_title, "field 'stateDuty'", TextView.class);
    stateDutyTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonStateDutyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_list, "field 'requestList' and method 'onButtonRequestListClick'");
    target.requestList = Utils.castView(view, R.id.request_list, "field 'requestList'", TextView.class);
    requestListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRequestListClick();
      }
    });
    // The message names the field as 'chargelist', which matches the activity's field name.
    view = Utils.findRequiredView(source, R.id.charge_list, "field 'chargelist' and method 'onButtonChargeListClick'");
    target.chargelist = Utils.castView(view, R.id.charge_list, "field 'chargelist'", TextView.class);
    chargeListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonChargeListClick();
      }
    });
  }

  @Override
  public void unbind() {
    GisgmpCategoryActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fns = null;
    target.gibdd = null;
    target.stateDuty = null;
    target.requestList = null;
    target.chargelist = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    fnsTitleClickView.setOnClickListener(null);
    fnsTitleClickView = null;
    gibddTitleClickView.setOnClickListener(null);
    gibddTitleClickView = null;
    stateDutyTitleClickView.setOnClickListener(null);
    stateDutyTitleClickView = null;
    requestListClickView.setOnClickListener(null);
    requestListClickView = null;
    chargeListClickView.setOnClickListener(null);
    chargeListClickView = null;
  }
}
