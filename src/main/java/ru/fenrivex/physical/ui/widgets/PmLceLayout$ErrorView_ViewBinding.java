package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds the error layer of PmLceLayout (lce_error). ButterKnife looks bindings up by the binary
 * class name, so the nested class PmLceLayout.ErrorView is bound by PmLceLayout$ErrorView_ViewBinding.
 */
public class PmLceLayout$ErrorView_ViewBinding implements Unbinder {
    private PmLceLayout.ErrorView target;

    public PmLceLayout$ErrorView_ViewBinding(PmLceLayout.ErrorView target) {
        this(target, target);
    }

    public PmLceLayout$ErrorView_ViewBinding(PmLceLayout.ErrorView target, View source) {
        this.target = target;

        // Both views are required; a missing id or another view type throws.
        target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
        target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    }

    @Override
    public void unbind() {
        PmLceLayout.ErrorView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textError = null;
        target.btnReload = null;
    }
}
