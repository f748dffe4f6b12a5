/*
 * Finds six required child views inside a source view and stores them in fields of a PmEditField,
 * then clears those fields again on unbind. The one-argument constructor uses the field itself as
 * the source view. Each lookup fails if the view is missing or has the wrong type. unbind works
 * once: it nulls target first, so a second call throws IllegalStateException.
 */
package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class PmEditField_ViewBinding implements Unbinder {
  private PmEditField target;

  public PmEditField_ViewBinding(PmEditField target) {
    this(target, target);
  }

  public PmEditField_ViewBinding(PmEditField target, View source) {
    this.target = target;

    target.layoutHolder = Utils.findRequiredViewAsType(source, R.id.layout_holder, "field 'layoutHolder'", ViewGroup.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
    target.textSub = Utils.findRequiredViewAsType(source, R.id.text_sub, "field 'textSub'", TextView.class);
    target.customButtons = Utils.findRequiredViewAsType(source, R.id.custom_buttons, "field 'customButtons'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PmEditField target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHolder = null;
    target.textTitle = null;
    target.textHint = null;
    target.textError = null;
    target.textSub = null;
    target.customButtons = null;
  }
}
