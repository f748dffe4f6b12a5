package ru.fenrivex.physical.google.ui.common.atms;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.AbstractAtmsFragment_ViewBinding;

/**
 * Binds the map of fragment_atms on top of the list, filter and toggle bindings of
 * AbstractAtmsFragment.
 */
public class AtmsFragment_ViewBinding extends AbstractAtmsFragment_ViewBinding {
    private AtmsFragment target;

    public AtmsFragment_ViewBinding(AtmsFragment target, View source) {
        super(target, source);

        this.target = target;

        // The map is required; a missing id or another view type throws.
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    }

    @Override
    public void unbind() {
        AtmsFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map = null;

        // The parent then clears its fields and click listeners.
        super.unbind();
    }
}
