/*
 * Holds the loaded dictionary items for the dialog's list and reports taps on them. setData
 * appends each page to the end and announces just the inserted range, while null or empty input
 * clears everything. Each bound row is tagged with its position, and onClick reads that tag back
 * to look up the item for the weakly held listener. isLoading compares the total row count with
 * the data size, so any row beyond the data, such as the preloader, counts as loading.
 */
package ru.fenrivex.physical.ui.dictionary;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.utils.Dictionable;

import spike.recyclerview.PreloaderAdapter;

public abstract class DictionaryDialogAdapter<T extends Dictionable> extends PreloaderAdapter<DictionaryViewHolder>
    implements View.OnClickListener {

    protected DictionaryDialogAdapter (Context context, @LayoutRes int preloadLayout) {
        super(context, preloadLayout);
    }

    public void setListener (Listener<T> listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setData (List<T> list) {
        if (null == list || list.isEmpty()) {
            // For null or empty input, a removal is announced only if there was data to remove.
            if (!data.isEmpty()) {
                int count = data.size();
                data.clear();
                notifyItemRangeRemoved(0, count);
            }
        } else {
            // For example, with 20 items held and 15 new ones, rows 20 to 34 are announced as
            // inserted.
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public List<T> getData () { return data; }

    public boolean isLoading () {
        return getItemCount() > getDatasetSize();
    }

    @Override protected void onBindViewHolderForType (@NonNull DictionaryViewHolder holder, int position,
                                                      int viewType) {
        // The tag is the adapter position, which onClick uses as an index into data.
        holder.itemView.setTag(position);
    }

    @Override protected int getDatasetSize () { return data.size(); }

    @Override public void onClick (View v) {
        // A view without an Integer tag, or a listener that has been collected, makes the click do
        // nothing.
        if (null != listener && null != listener.get() && v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            listener.get().onItemClicked(data.get(position));
        }
    }

    private WeakReference<Listener<T>> listener;
    protected final List<T> data = new ArrayList<>();

    interface Listener <T> {
        void onItemClicked (T item);
    }
}
