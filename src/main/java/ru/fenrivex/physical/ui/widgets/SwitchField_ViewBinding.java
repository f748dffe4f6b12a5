/*
 * Connects SwitchField's annotated view fields to the children of its inflated layout and clears
 * them again on unbind. ButterKnife.bind(this) in the SwitchField constructor reaches this class.
 */
package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class SwitchField_ViewBinding implements Unbinder {
  private SwitchField target;

  @UiThread
  public SwitchField_ViewBinding(SwitchField target) {
    // The SwitchField is itself the root holding the inflated children, so it serves as both
    // target and search source.
    this(target, target);
  }

  @UiThread
  public SwitchField_ViewBinding(SwitchField target, View source) {
    this.target = target;

    // Each view is looked up by id and cast to the field's type; the quoted field name identifies
    // the field in the lookup's failure message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
    target.switchSelector = Utils.findRequiredViewAsType(source, R.id.switch_selector, "field 'switchSelector'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchField target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its child views.
    target.textTitle = null;
    target.imageIcon = null;
    target.textError = null;
    target.switchSelector = null;
  }
}
