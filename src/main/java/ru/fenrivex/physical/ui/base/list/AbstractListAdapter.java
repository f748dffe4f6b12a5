/*
 * Base RecyclerView adapter that keeps its own copy of the items on top of PreloaderAdapter, which
 * receives the item count and asks for ids; the preloader row gets a fixed id and data rows get an
 * id from the subclass.
 */
package ru.fenrivex.physical.ui.base.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;

import spike.recyclerview.PreloaderAdapter;

public abstract class AbstractListAdapter<VH extends RecyclerView.ViewHolder, E> extends PreloaderAdapter<VH> {

    protected List<E> dataset = Collections.emptyList();

    public AbstractListAdapter(Context context) {
        super(context, R.layout.list_preloader);
    }

    public final void setDataset(final List<E> list) {
        // Copied so later changes to the caller's list cannot alter rows without a notify; null
        // becomes an empty list.
        dataset = (list == null) ? Collections.emptyList() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public final E getItem(int position) {
        // Positions at or past the end, such as the preloader row, give null instead of throwing.
        return (position < dataset.size()) ? dataset.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        if (isPreloader(position)) {
            // Fixed id for the preloader row, which has no data item behind it.
            return Long.MIN_VALUE;
        }
        return getItemId(dataset.get(position));
    }

    @Override
    protected final int getDatasetSize() {
        return dataset.size();
    }

    protected abstract long getItemId(E item);
}
