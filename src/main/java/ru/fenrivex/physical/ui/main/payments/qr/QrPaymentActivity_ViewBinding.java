/*
 * Binds the choose-photo button of the QR payment screen on top of the fields bound by the base
 * scanner binding, and routes its clicks to onChoosePhotoClick through a debouncing listener.
 * unbind clears this class's field and listener before handing off to the superclass, and throws
 * if called twice.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class QrPaymentActivity_ViewBinding extends AbstractQrScanActivity_ViewBinding {
  private QrPaymentActivity target;

  private View btnChooseImageView;

  @UiThread
  public QrPaymentActivity_ViewBinding(QrPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrPaymentActivity_ViewBinding(final QrPaymentActivity target, View source) {
    // The superclass binds its own fields first.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_choose_photo, "field 'btnChooseImage' and method 'onChoosePhotoClick'");
    target.btnChooseImage = Utils.castView(view, R.id.btn_choose_photo, "field 'btnChooseImage'", Button.class);
    // The view is kept so unbind can detach the click listener.
    btnChooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoosePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    QrPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChooseImage = null;

    btnChooseImageView.setOnClickListener(null);
    btnChooseImageView = null;

    super.unbind();
  }
}
