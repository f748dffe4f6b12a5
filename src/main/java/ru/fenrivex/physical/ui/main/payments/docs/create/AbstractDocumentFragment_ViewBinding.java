/*
 * Binds AbstractDocumentFragment's views and click handlers to a layout and releases them on
 * unbind. The LCE layout, the content group and the create button are required. The schedule
 * checkbox and the date field may be missing. A checked-change listener is attached only when the
 * checkbox exists, and the button's clicks are forwarded through a debouncing listener. unbind
 * nulls every field and detaches whichever listeners were attached, and it may run only once.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmDateField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class AbstractDocumentFragment_ViewBinding implements Unbinder {
  private AbstractDocumentFragment target;

  private View checkboxScheduleView;

  private View createPaymentView;

  @UiThread
  public AbstractDocumentFragment_ViewBinding(AbstractDocumentFragment target, View source) {
    this.target = target;

    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ViewGroup.class);
    View view;
    // Looked up with findViewById, so a layout without the checkbox leaves the field null instead
    // of throwing.
    view = source.findViewById(R.id.checkbox_schedule);
    target.checkboxSchedule = Utils.castView(view, R.id.checkbox_schedule, "field 'checkboxSchedule'", CheckBox.class);
    // The checked-change listener is attached only when the checkbox exists, and it is remembered
    // for unbind.
    if (view != null) {
      checkboxScheduleView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckboxScheduleCheckedChanged();
        }
      });
    }
    // The date field may be absent too. The fragment's own code checks it for null before use.
    target.fieldScheduleDate = Utils.findOptionalViewAsType(source, R.id.field_schedule_date, "field 'fieldScheduleDate'", PmDateField.class);
    // The create button is required, so createPaymentView is always set once binding succeeds.
    view = Utils.findRequiredView(source, R.id.btn_create_payment, "field 'btnCreatePayment' and method 'onButtonCreatePaymentClick'");
    target.btnCreatePayment = Utils.castView(view, R.id.btn_create_payment, "field 'btnCreatePayment'", Button.class);
    createPaymentView = view;
    // Filters rapid repeated clicks, so one double tap does not start two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonCreatePaymentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.layoutContent = null;
    target.checkboxSchedule = null;
    target.fieldScheduleDate = null;
    target.btnCreatePayment = null;

    // The checkbox listener is removed only if it was attached during binding.
    if (checkboxScheduleView != null) {
      ((CompoundButton) checkboxScheduleView).setOnCheckedChangeListener(null);
      checkboxScheduleView = null;
    }
    // No null check here, because a required view was bound whenever this binder exists.
    createPaymentView.setOnClickListener(null);
    createPaymentView = null;
  }
}
