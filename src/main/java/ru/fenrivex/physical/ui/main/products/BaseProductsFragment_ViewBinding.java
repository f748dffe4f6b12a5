/*
 * The constructor fills the fragment's three view fields from the given source view, and unbind
 * sets them back to null. Only the constructor that takes an explicit source view exists, so the
 * caller chooses which view is searched.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Binds the state layout, the pull-to-refresh container and the product list of fragment_products.
 * Every id is required.
 */
public class BaseProductsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind uses this to reject a second call.
     */
    private BaseProductsFragment target;

    public BaseProductsFragment_ViewBinding(BaseProductsFragment target, View source) {
        this.target = target;

        // The fields are set in this order, so if refresh is missing or mistyped, lce has already
        // been assigned when the exception is thrown.
        target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseProductsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment holds no references to these views and must not use them.
        target.lce = null;
        target.refresh = null;
        target.list = null;
    }
}
