/*
 * Connects ChangePasswordDialog's annotated fields and click handler to views in its layout. The
 * constructor looks each view up by id and assigns it to the dialog, and the button's clicks reach
 * onButtonChangePasswordClick through a debouncing listener. unbind reverses this by nulling the
 * fields and removing the listener.
 */
package ru.fenrivex.physical.ui.login.passwd;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class ChangePasswordDialog_ViewBinding implements Unbinder {
  private ChangePasswordDialog target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View view7f09008c;

  public ChangePasswordDialog_ViewBinding(ChangePasswordDialog target) {
    // Searches from the window's decor view, so the dialog's content view must already be set,
    // which the dialog does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordDialog_ViewBinding(final ChangePasswordDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has the wrong type, and the
    // exception names the field given as the description.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.fieldNewPassword = Utils.findRequiredViewAsType(source, R.id.field_new_password, "field 'fieldNewPassword'", PmEditField.class);
    target.fieldNewPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.field_new_password_confirmation, "field 'fieldNewPasswordConfirmation'", PmEditField.class);
    target.policyText = Utils.findRequiredViewAsType(source, R.id.change_password_policy_text, "field 'policyText'",TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onButtonChangePasswordClick'");
    view7f09008c = view;
    // Debouncing drops repeat clicks that arrive before the first is handled, so a double tap
    // sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonChangePasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordDialog target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lce = null;
    target.textMessage = null;
    target.fieldNewPassword = null;
    target.fieldNewPasswordConfirmation = null;
    target.policyText = null;

    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
  }
}
