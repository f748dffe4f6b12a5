/*
 * Category menu for state payments. Three entries each open GisgmpDataActivity with their own
 * string code, and two more open the request list and the charge list. The views and click
 * handlers are bound in onCreate, right after the content view is set.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

public class GisgmpCategoryActivity extends ToolbarActivity {
  /**
   * Key under which the two-argument getStartIntent stores wakeType in the intent extras.
   */
  private static final String EXTRA_WAKE_TYPE = "wake_type";

  @BindView(R.id.fns_title) TextView fns;
  @BindView(R.id.gibdd_title) TextView gibdd;
  @BindView(R.id.state_duty_title) TextView stateDuty;
  @BindView(R.id.request_list) TextView requestList;
  @BindView(R.id.charge_list) TextView chargelist;

  public static Intent getStartIntent(Context context) {
    return new Intent(context, GisgmpCategoryActivity.class);
  }

  public static Intent getStartIntent(Context context,String wakeType) {
    Intent intent = new Intent(context, GisgmpCategoryActivity.class);
    intent.putExtra(EXTRA_WAKE_TYPE, wakeType);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gisgmp_category);
    // Binding must come after setContentView, because the views are found in the window's view
    // tree.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.fns_title)
  void onButtonFnsClick() {
    // The three category handlers differ only in the string code they pass to GisgmpDataActivity.
    startActivity(GisgmpDataActivity.getStartIntent(getContext(), "1"));
  }

  @OnClick(R.id.gibdd_title)
  void onButtonGibddClick() {
    startActivity(GisgmpDataActivity.getStartIntent(getContext(), "2"));
  }

  @OnClick(R.id.state_duty_title)
  void onButtonStateDutyClick() {
    startActivity(GisgmpDataActivity.getStartIntent(getContext(), "3"));
  }

  @OnClick(R.id.request_list)
  void onButtonRequestListClick() {
    startActivity(GisgmpRequestListActivity.getStartIntent(getContext()));
  }

  @OnClick(R.id.charge_list)
  void onButtonChargeListClick(){
    startActivity(GisgmpChargeListActivity.getStartIntent(getContext()));
  }

  /**
   * Hides the progress indicator before the base error handling, so an error does not leave it on
   * screen.
   */
  @Override
  public void onError(String s) {
    hideProgress();
    super.onError(s);
  }
}
