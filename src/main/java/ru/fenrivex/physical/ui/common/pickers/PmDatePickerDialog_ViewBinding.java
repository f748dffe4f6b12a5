/*
 * Binds the two date texts of PmDatePickerDialog and sends clicks on both to its onTextClick. The
 * clicked view is passed along, so the dialog can tell the start text from the end text. The
 * one-argument constructor looks the views up in the dialog window's decor view, so the window
 * must already exist. unbind clears the fields and listeners and may run only once; a second call
 * throws IllegalStateException.
 */
package ru.fenrivex.physical.ui.common.pickers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class PmDatePickerDialog_ViewBinding implements Unbinder {
  private PmDatePickerDialog target;

  private View viewTextStart;

  private View viewTextEnd;

  public PmDatePickerDialog_ViewBinding(PmDatePickerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PmDatePickerDialog_ViewBinding(final PmDatePickerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_start, "field 'textStart' and method 'onTextClick'");
    target.textStart = Utils.castView(view, R.id.text_start, "field 'textStart'", TextView.class);
    viewTextStart = view;
    // DebouncingOnClickListener ignores further clicks until the current click's event cycle ends,
    // so a fast double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTextClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_end, "field 'textEnd' and method 'onTextClick'");
    target.textEnd = Utils.castView(view, R.id.text_end, "field 'textEnd'", TextView.class);
    viewTextEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTextClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PmDatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStart = null;
    target.textEnd = null;

    viewTextStart.setOnClickListener(null);
    viewTextStart = null;
    viewTextEnd.setOnClickListener(null);
    viewTextEnd = null;
  }
}
