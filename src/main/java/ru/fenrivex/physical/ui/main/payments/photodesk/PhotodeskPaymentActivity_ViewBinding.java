/*
 * Binds PhotodeskPaymentActivity's progress/content layout, image, asset picker and comment field
 * to its fields, and routes taps on the image and the pay button to onLayoutImageClick and
 * onBtnPayClick. Unbind clears all of these.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmAssetPicker;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class PhotodeskPaymentActivity_ViewBinding implements Unbinder {
  private PhotodeskPaymentActivity target;

  private View view2131296674;

  private View view2131296431;

  public PhotodeskPaymentActivity_ViewBinding(PhotodeskPaymentActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public PhotodeskPaymentActivity_ViewBinding(final PhotodeskPaymentActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the view is missing or has another type, so a
    // layout change fails at bind time.
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    // The image view serves both as a bound field and as a click target, so it is looked up once
    // and used for both.
    view = Utils.findRequiredView(source, R.id.image_doc, "field 'imageDocument' and method 'onLayoutImageClick'");
    target.imageDocument = Utils.castView(view, R.id.image_doc, "field 'imageDocument'", ImageView.class);
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutImageClick();
      }
    });
    target.comboSource = Utils.findRequiredViewAsType(source, R.id.combo_source, "field 'comboSource'", PmAssetPicker.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", PmEditField.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onBtnPayClick'");
    view2131296431 = view;
    // The debouncing listener ignores rapid repeat taps, so one tap on pay sends one payment
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is nulled, which
    // makes a second unbind throw.
    PhotodeskPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so a late presenter callback that touches
    // them would fail.
    target.lce = null;
    target.imageDocument = null;
    target.comboSource = null;
    target.editComment = null;

    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
