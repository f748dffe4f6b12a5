/*
 * Connects the take-photo and choose-photo buttons of PhotodeskActivity to its takePhoto and
 * choosePhoto methods, and keeps both views so unbind can detach the listeners.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class PhotodeskActivity_ViewBinding implements Unbinder {
  private PhotodeskActivity target;

  private View view2131296448;

  private View view2131296397;

  public PhotodeskActivity_ViewBinding(PhotodeskActivity target) {
    // Uses the window's decor view as the root to search for the buttons.
    this(target, target.getWindow().getDecorView());
  }

  public PhotodeskActivity_ViewBinding(final PhotodeskActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the button; the message names the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePhoto'");
    view2131296448 = view;
    // The debouncing listener ignores quick repeated taps, so one tap starts one flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choose_photo, "method 'choosePhoto'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding may happen once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners means the views no longer reference the activity.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
