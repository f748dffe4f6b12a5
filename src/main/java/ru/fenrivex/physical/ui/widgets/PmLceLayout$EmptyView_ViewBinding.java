package ru.fenrivex.physical.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds the empty layer of PmLceLayout (lce_empty). ButterKnife looks bindings up by the binary
 * class name, so the nested class PmLceLayout.EmptyView is bound by PmLceLayout$EmptyView_ViewBinding.
 */
public class PmLceLayout$EmptyView_ViewBinding implements Unbinder {
    private PmLceLayout.EmptyView target;

    public PmLceLayout$EmptyView_ViewBinding(PmLceLayout.EmptyView target) {
        this(target, target);
    }

    public PmLceLayout$EmptyView_ViewBinding(PmLceLayout.EmptyView target, View source) {
        this.target = target;

        // Both views are required; a missing id or another view type throws.
        target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
        target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    }

    @Override
    public void unbind() {
        PmLceLayout.EmptyView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textEmpty = null;
        target.btnReload = null;
    }
}
