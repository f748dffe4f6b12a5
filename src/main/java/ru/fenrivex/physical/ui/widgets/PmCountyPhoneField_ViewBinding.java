/*
 * Binds a PmCountyPhoneField's view fields to views looked up by id under a source view, and sends
 * taps on the contact-picker icon and the country container to the field's click handlers. The
 * constructor does all lookups and listener wiring in one pass. unbind reverses this: it nulls
 * every field and detaches both listeners, and can run only once per binding.
 */
package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class PmCountyPhoneField_ViewBinding implements Unbinder {
  private PmCountyPhoneField target;

  private View pickContactClickView;

  private View countryContainerClickView;

  public PmCountyPhoneField_ViewBinding(PmCountyPhoneField target) {
    // With no separate source, the target itself is the root that all ids are searched under.
    this(target, target);
  }

  public PmCountyPhoneField_ViewBinding(PmCountyPhoneField target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws with the quoted field description when the id is absent or
    // the view has the wrong type, so the layout must contain every one of these ids.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'codeView'", AppCompatTextView.class);
    target.countryIcon = Utils.findRequiredViewAsType(source, R.id.country_icon, "field 'countryIcon'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", PmEditText.class);
    target.example = Utils.findRequiredViewAsType(source, R.id.example, "field 'example'", TextView.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    // One lookup serves both the pickContactIc field and the click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.pick_contact, "field 'pickContactIc' and method 'onPickContactClick'");
    target.pickContactIc = Utils.castView(view, R.id.pick_contact, "field 'pickContactIc'", ImageView.class);
    // Kept so unbind can remove the listener from this exact view after the target's fields are
    // nulled.
    pickContactClickView = view;
    // A debouncing listener drops further clicks until the current one has been dispatched, so
    // rapid taps do not call onPickContactClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickContactClick();
      }
    });
    target.phoneIc = Utils.findRequiredViewAsType(source, R.id.phone_ic, "field 'phoneIc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.country_container, "field 'countryContainer' and method 'onCodeViewClick'");
    target.countryContainer = view;
    countryContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    PmCountyPhoneField target = this.target;
    // A second unbind call fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.label = null;
    target.codeView = null;
    target.countryIcon = null;
    target.editText = null;
    target.example = null;
    target.error = null;
    target.underline = null;
    target.pickContactIc = null;
    target.phoneIc = null;
    target.countryContainer = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the widget reachable.
    pickContactClickView.setOnClickListener(null);
    pickContactClickView = null;
    countryContainerClickView.setOnClickListener(null);
    countryContainerClickView = null;
  }
}
