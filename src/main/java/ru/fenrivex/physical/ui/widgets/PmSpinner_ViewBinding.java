/*
 * Finds six PmSpinner views by id inside a source view and stores them in the target's fields;
 * unbind clears the same fields and may run only once.
 */
package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds PmSpinner's views from widget_spinner. The target is the raw type, so every PmSpinner<T>
 * and the subclasses without a binding of their own (PmAssetPicker, TCombo) are bound here.
 */
public class PmSpinner_ViewBinding implements Unbinder {
    private PmSpinner target;

    @UiThread
    public PmSpinner_ViewBinding(PmSpinner target) {
        // The spinner itself is the root searched for its views.
        this(target, target);
    }

    @UiThread
    public PmSpinner_ViewBinding(PmSpinner target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view there is of another
        // type, so the layout must hold all six.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textSub = Utils.findRequiredViewAsType(source, R.id.text_sub, "field 'textSub'", TextView.class);
        target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
        target.textValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'textValue'", TextView.class);
        target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    }

    /**
     * A subclass binding that overrides unbind must call this one, or these six fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        PmSpinner target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the spinner's view fields are null, so code using them after unbind fails.
        target.textTitle = null;
        target.textSub = null;
        target.textHint = null;
        target.textValue = null;
        target.textError = null;
        target.imageIcon = null;
    }
}
