/*
 * The Butter Knife binding for QrCameraWidget. The constructor finds the preview, overlay and
 * flash button under source, writes them into the widget's fields and routes debounced flash
 * clicks to onButtonFlashClick, and unbind undoes all of this. The one-argument constructor uses
 * the widget itself as the view root.
 */
package ru.fenrivex.physical.google.ui.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.infosysco.qr.camera.CameraSourcePreview;
import ru.infosysco.qr.camera.GraphicOverlay;

public class QrCameraWidget_ViewBinding implements Unbinder {
  private QrCameraWidget target;

  private View btnFlashView;

  public QrCameraWidget_ViewBinding(QrCameraWidget target) {
    this(target, target);
  }

  public QrCameraWidget_ViewBinding(QrCameraWidget target, View source) {
    this.target = target;

    View view;
    target.cameraSourcePreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'cameraSourcePreview'", CameraSourcePreview.class);
    target.cameraOverlay = Utils.findRequiredViewAsType(source, R.id.cameraOverlay, "field 'cameraOverlay'", GraphicOverlay.class);
    // Throws with this description if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'btnFlash' and method 'onButtonFlashClick'");
    target.btnFlash = view;
    btnFlashView = view;
    // The debouncing listener drops a click that comes right after another, so fast double taps
    // toggle the flash only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonFlashClick();
      }
    });
  }

  @Override
  public void unbind() {
    QrCameraWidget target = this.target;
    // unbind can run only once. A second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraSourcePreview = null;
    target.cameraOverlay = null;
    target.btnFlash = null;

    // The button is kept in its own field so its listener can still be removed after the widget's
    // fields are nulled.
    btnFlashView.setOnClickListener(null);
    btnFlashView = null;
  }
}
