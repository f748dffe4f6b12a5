/*
 * Connects the phone-select fragment to its layout. It assigns the spinner field and routes clicks
 * on the proceed button to onButtonProceedClick through a debouncing listener, which drops rapid
 * repeated clicks. unbind() reverses both bindings and may be called only once per instance.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

public class NtfsPhoneSelectFragment_ViewBinding implements Unbinder {
  private NtfsPhoneSelectFragment target;

  /**
   * Kept so unbind() can remove the click listener from the proceed button.
   */
  private View view7f0900b3;

  @UiThread
  public NtfsPhoneSelectFragment_ViewBinding(final NtfsPhoneSelectFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout; the quoted text names the field or method in
    // the error message.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.field_phone, "field 'phoneNumber'", PmSpinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_proceed, "method 'onButtonProceedClick'");
    view7f0900b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonProceedClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NtfsPhoneSelectFragment target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;

    view7f0900b3.setOnClickListener(null);
    view7f0900b3 = null;
  }
}
