/*
 * Connects IsFrontLoginFragment to its inflated layout. The constructor stores the two edit fields
 * and the foreign-user checkbox in the fragment's fields, and attaches click listeners that call
 * the fragment's click handlers; unbind undoes both. The username and password fields and six
 * buttons are required, while the checkbox and the registration, demo and guide buttons may be
 * missing. Each view that gets a listener is kept in a field so unbind can remove the listener
 * later.
 */
package ru.fenrivex.physical.ui.login.isfront;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;

public class IsFrontLoginFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the guard against a second unbind.
   */
  private IsFrontLoginFragment target;

  private View btnInstagramView;
  private View btnVkView;
  private View btnFacebookView;
  private View btnUnauthorizedView;
  private View btnLoginView;
  private View btnForgotPasswordView;
  private View btnRegistrationView;
  private View btnDemoModeView;
  private View btnGuideView;

  @UiThread
  public IsFrontLoginFragment_ViewBinding(final IsFrontLoginFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the view is missing or has another type, so these ids must
    // be in every layout this fragment inflates.
    target.fieldUsername = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'fieldUsername'", PmEditField.class);
    target.fieldPassword = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'fieldPassword'", PmEditField.class);
    // The optional lookup leaves the field null when the layout has no checkbox.
    target.checkboxForeignUser = Utils.findOptionalViewAsType(source, R.id.checkbox_foreign_user, "field 'checkboxForeignUser'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_instagram, "method 'onSocialClick'");
    btnInstagramView = view;
    // DebouncingOnClickListener drops clicks that come right after another one, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onSocialClick chooses its action by the view's id.
        target.onSocialClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vk, "method 'onSocialClick'");
    btnVkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook, "method 'onSocialClick'");
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unauthorized, "method 'onUnauthorizedClick'");
    btnUnauthorizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnauthorizedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onButtonLoginClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "method 'onButtonForgotPasswordClick'");
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonForgotPasswordClick();
      }
    });
    // Optional buttons are looked up directly. When one is absent, no listener is set and its
    // field stays null, which unbind checks.
    view = source.findViewById(R.id.btn_registration);
    if (view != null) {
      btnRegistrationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonRegistrationClick();
        }
      });
    }
    view = source.findViewById(R.id.btn_demo_mode);
    if (view != null) {
      btnDemoModeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonDemoModeClick();
        }
      });
    }
    view = source.findViewById(R.id.btn_guide);
    if (view != null) {
      btnGuideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonGuideClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    IsFrontLoginFragment target = this.target;
    // A second call throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view references held in the fragment's fields.
    target.fieldUsername = null;
    target.fieldPassword = null;
    target.checkboxForeignUser = null;

    // Removes the listeners so the views no longer hold the target through the anonymous listener
    // classes.
    btnInstagramView.setOnClickListener(null);
    btnInstagramView = null;
    btnVkView.setOnClickListener(null);
    btnVkView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
    btnUnauthorizedView.setOnClickListener(null);
    btnUnauthorizedView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
    // Only the optional buttons found at bind time have a listener to remove.
    if (btnRegistrationView != null) {
      btnRegistrationView.setOnClickListener(null);
      btnRegistrationView = null;
    }
    if (btnDemoModeView != null) {
      btnDemoModeView.setOnClickListener(null);
      btnDemoModeView = null;
    }
    if (btnGuideView != null) {
      btnGuideView.setOnClickListener(null);
      btnGuideView = null;
    }
  }
}
