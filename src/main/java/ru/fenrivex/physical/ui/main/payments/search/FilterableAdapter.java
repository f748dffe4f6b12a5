package ru.fenrivex.physical.ui.main.payments.search;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An adapter over a full list that shows the part of it matching a search query. The query is
 * matched, ignoring case, against the text each subclass gives for an item.
 *
 * @param <VH> the row holder
 * @param <T>  the item type
 */
public abstract class FilterableAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater inflater;
    private final List<T> all;
    private final List<T> shown;
    private String query = "";

    protected FilterableAdapter(Context context, List<T> dataset) {
        this.inflater = LayoutInflater.from(context);
        this.all = new ArrayList<>(dataset);
        this.shown = new ArrayList<>(dataset);
    }

    /** The text the query is looked for in, e.g. the item's name. */
    protected abstract String getFilterText(T item);

    /** Shows the items whose text contains the query; an empty query shows them all. */
    public void filter(String query) {
        this.query = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (T item : all) {
            if (matches(item)) shown.add(item);
        }
        notifyDataSetChanged();
    }

    private boolean matches(T item) {
        if (query.isEmpty()) return true;
        String text = getFilterText(item);
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    /** Takes the item out of the list for good, whatever the query. */
    public void removeItem(T item) {
        all.remove(item);
        int position = shown.indexOf(item);
        if (position >= 0) {
            shown.remove(position);
            notifyItemRemoved(position);
        }
    }

    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
