/*
 * Connects AbstractSigningDialog's fields and click handlers to the views of its layout. The
 * constructor looks up each view by id under the source view, casts it and stores it in the
 * dialog. A missing view or a wrong type raises an error that includes the quoted field
 * description. unbind reverses this once, clearing the fields and both click listeners.
 */
package ru.fenrivex.physical.ui.common.signing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class AbstractSigningDialog_ViewBinding implements Unbinder {
  private AbstractSigningDialog target;

  private View view2131296435;

  private View view2131297037;

  @UiThread
  public AbstractSigningDialog_ViewBinding(AbstractSigningDialog target) {
    // Without an explicit root, the dialog window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractSigningDialog_ViewBinding(final AbstractSigningDialog target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_proceed, "field 'proceed' and method 'onButtonProceedClick'");
    target.proceed = Utils.castView(view, R.id.btn_proceed, "field 'proceed'", Button.class);
    // The clicked view is kept in a field so unbind can remove its listener later.
    view2131296435 = view;
    // The debouncing listener drops repeat clicks until the main thread has moved past the first
    // one, so a quick double tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonProceedClick();
      }
    });
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.additional_signing_text, "field 'textMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_retry, "field 'textRetry' and method 'onButtonRetryClick'");
    target.textRetry = Utils.castView(view, R.id.text_retry, "field 'textRetry'", TextView.class);
    view2131297037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRetryClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fieldCode = Utils.findRequiredViewAsType(source, R.id.field_code, "field 'fieldCode'", PmEditField.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractSigningDialog target = this.target;
    // Clearing target first makes a second unbind fail instead of running again. Subclasses must
    // call this through super, as @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.proceed = null;
    target.lce = null;
    target.textMessage = null;
    target.textRetry = null;
    target.toolbar = null;
    target.fieldCode = null;

    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131297037.setOnClickListener(null);
    view2131297037 = null;
  }
}
