// Stand-in for the maker's utility library (spike.recyclerview.ScrollListener), not available
// outside the maker: reports when a list is scrolled down to its end.
package spike.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    /** How many rows before the end a downward scroll asks for more. */
    private static final int THRESHOLD = 2;

    private final LinearLayoutManager layoutManager;

    public ScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Called on every downward scroll that shows one of the last rows; callers guard against
     * repeated requests themselves.
     */
    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) return;
        int itemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (itemCount > 0 && lastVisible >= itemCount - 1 - THRESHOLD) {
            onLoadMore();
        }
    }
}
