package ru.fenrivex.physical.ui.main.payments.qr;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Binds the lce layout that every QR scan screen puts its camera widget into. Subclass bindings
 * call this constructor first.
 */
public class AbstractQrScanActivity_ViewBinding implements Unbinder {
  private AbstractQrScanActivity target;

  @UiThread
  public AbstractQrScanActivity_ViewBinding(AbstractQrScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractQrScanActivity_ViewBinding(AbstractQrScanActivity target, View source) {
    this.target = target;

    // Throws when activity_qr_payment has no lce or it is not a PmLceLayout.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
  }

  @Override
  public void unbind() {
    AbstractQrScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
  }
}
