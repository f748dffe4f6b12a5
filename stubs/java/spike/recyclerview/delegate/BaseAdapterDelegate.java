// Stand-in for the maker's utility library (spike.recyclerview.delegate.BaseAdapterDelegate), not
// available outside the maker: one row kind of a CompositeAdapter.
package spike.recyclerview.delegate;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Handles the dataset items for which isType is true: inflates getLayoutRes, builds the holder with
 * createViewHolder and binds with onBind.
 */
public abstract class BaseAdapterDelegate<VH extends RecyclerView.ViewHolder, T> {

    private CompositeAdapter<?> adapter;

    public abstract boolean isType(Object model);

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract VH createViewHolder(View itemView);

    public abstract void onBind(VH holder, int position, T item);

    /**
     * The adapter this delegate was added to.
     */
    public CompositeAdapter<?> getAdapter() {
        return adapter;
    }

    void attach(CompositeAdapter<?> adapter) {
        this.adapter = adapter;
    }
}
