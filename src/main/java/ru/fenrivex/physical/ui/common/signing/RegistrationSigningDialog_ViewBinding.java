/*
 * Adds the additionalText field on top of the base bindings. The base constructor binds first, so
 * the same view ends up in both textMessage and additionalText. unbind clears this class's field
 * before the base's, and a second unbind fails here before it reaches the base.
 */
package ru.fenrivex.physical.ui.common.signing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class RegistrationSigningDialog_ViewBinding extends AbstractSigningDialog_ViewBinding {
  private RegistrationSigningDialog target;

  @UiThread
  public RegistrationSigningDialog_ViewBinding(RegistrationSigningDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationSigningDialog_ViewBinding(RegistrationSigningDialog target, View source) {
    super(target, source);

    this.target = target;

    target.additionalText = Utils.findRequiredViewAsType(source, R.id.additional_signing_text, "field 'additionalText'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationSigningDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.additionalText = null;

    super.unbind();
  }
}
