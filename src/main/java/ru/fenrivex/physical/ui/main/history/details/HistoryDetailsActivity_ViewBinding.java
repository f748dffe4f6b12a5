/*
 * Butter Knife binding for the history details activity. It looks up views by resource id, stores
 * them in the activity's fields and attaches debounced click listeners to three buttons that call
 * the activity's handlers. unbind reverses this by clearing the fields and removing the listeners.
 */
package ru.fenrivex.physical.ui.main.history.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class HistoryDetailsActivity_ViewBinding implements Unbinder {
  private HistoryDetailsActivity target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners later.
   */
  private View view2131296440;

  private View view2131296403;

  private View view2131296447;

  public HistoryDetailsActivity_ViewBinding(HistoryDetailsActivity target) {
    // Uses the window's decor view as the root that all ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDetailsActivity_ViewBinding(final HistoryDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if a view is missing or has another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.textPaymentDate = Utils.findRequiredViewAsType(source, R.id.text_payment_date, "field 'textPaymentDate'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'textState'", TextView.class);
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.stateIcon, "field 'stateIcon'", ImageView.class);
    target.textStateInfo = Utils.findRequiredViewAsType(source, R.id.text_state_info, "field 'textStateInfo'", TextView.class);
    target.textScheduleInfo = Utils.findRequiredViewAsType(source, R.id.text_schedule_info, "field 'textScheduleInfo'", TextView.class);
    target.textAmount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmount'", TextView.class);
    // Looks the view up once and then casts it, so the same View can serve as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_repeat_answer, "field 'btnRepeatAnswer' and method 'onClick'");
    target.btnRepeatAnswer = Utils.castView(view, R.id.btn_repeat_answer, "field 'btnRepeatAnswer'", Button.class);
    view2131296440 = view;
    // The debouncing listener drops clicks that follow too closely after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_template, "field 'btnCreateTemplate' and method 'onClickTemplate'");
    target.btnCreateTemplate = Utils.castView(view, R.id.btn_create_template, "field 'btnCreateTemplate'", Button.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemplate();
      }
    });
    // The share button calls onShareClick.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // The logo is stored as a plain View with no cast and no listener.
    target.logo = Utils.findRequiredView(source, R.id.sbp_logo, "field 'logo'");
  }

  @Override
  public void unbind() {
    HistoryDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of doing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.textPaymentDate = null;
    target.textState = null;
    target.stateIcon = null;
    target.textStateInfo = null;
    target.textScheduleInfo = null;
    target.textAmount = null;
    target.btnRepeatAnswer = null;
    target.btnCreateTemplate = null;
    target.btnShare = null;
    target.logo = null;

    // Removes each listener so the view no longer holds the anonymous class that refers back to
    // the activity.
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
