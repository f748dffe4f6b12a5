package ru.fenrivex.physical.ui.main.payments.docs.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds FieldInfoView's views from widget_field_info. AmountFieldInfoView has no binding of its
 * own and is bound through this one.
 */
public class FieldInfoView_ViewBinding implements Unbinder {
    private FieldInfoView target;

    @UiThread
    public FieldInfoView_ViewBinding(FieldInfoView target) {
        this(target, target);
    }

    @UiThread
    public FieldInfoView_ViewBinding(FieldInfoView target, View source) {
        this.target = target;

        // Every view is required. A missing id or a wrong type throws at once.
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
        target.textFieldTitle = Utils.findRequiredViewAsType(source, R.id.text_field_title, "field 'textFieldTitle'", TextView.class);
        target.textFieldValue = Utils.findRequiredViewAsType(source, R.id.text_field_value, "field 'textFieldValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FieldInfoView target = this.target;
        // unbind may run only once; a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIcon = null;
        target.textFieldTitle = null;
        target.textFieldValue = null;
    }
}
