/*
 * Binds SbpActivity's scroll view and SBP icon to the layout on top of the bindings from
 * DocumentActivity_ViewBinding, and clears them in unbind before the superclass clears its own.
 */
package ru.fenrivex.physical.ui.sbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity_ViewBinding;

public class SbpActivity_ViewBinding extends DocumentActivity_ViewBinding {
    private SbpActivity target;

    public SbpActivity_ViewBinding(SbpActivity target) {
        // Views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SbpActivity_ViewBinding(SbpActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so the
        // layout must contain both ids.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.sbpIcon = Utils.findRequiredViewAsType(source, R.id.sbp_icon, "field 'sbpIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SbpActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.sbpIcon = null;

        super.unbind();
    }
}
