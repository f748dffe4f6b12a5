// Stand-in for the maker's utility library (spike.recyclerview.PreloaderAdapter), not available
// outside the maker: an adapter whose dataset rows can be followed by one "loading more" row.
package spike.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The preloader row uses the preloader layout id as its view type, so subclasses may use any other
 * ints (including layout ids) as their own view types.
 */
public abstract class PreloaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater layoutInflater;
    @LayoutRes private final int preloaderLayout;
    private boolean preloaderShown;

    protected PreloaderAdapter(Context context, @LayoutRes int preloaderLayout) {
        this.layoutInflater = LayoutInflater.from(context);
        this.preloaderLayout = preloaderLayout;
    }

    protected abstract VH createHolderForType(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolderForType(VH holder, int position, int viewType);

    protected abstract int getDatasetSize();

    protected int getItemViewTypeForPosition(int position) {
        return 0;
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Shows or hides the preloader row after the last dataset row.
     */
    public void showPreloadIndicator(boolean show) {
        if (show == preloaderShown) return;
        preloaderShown = show;
        int position = getDatasetSize();
        if (show) {
            notifyItemInserted(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    public boolean isPreloader(int position) {
        return preloaderShown && position == getDatasetSize();
    }

    @Override
    public int getItemCount() {
        return getDatasetSize() + (preloaderShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPreloader(position) ? preloaderLayout : getItemViewTypeForPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == preloaderLayout) {
            View view = layoutInflater.inflate(preloaderLayout, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }
        return createHolderForType(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isPreloader(position)) {
            onBindViewHolderForType((VH) holder, position, holder.getItemViewType());
        }
    }
}
