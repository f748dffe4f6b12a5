/*
 * Binds a list of NewsModelView items to rows of item_news. Each row shows the formatted date, the
 * title and an unread marker for items not yet viewed.
 */
package ru.fenrivex.physical.ui.common.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.R;

import spike.i.I;

/**
 * The adapter between RecyclerView and news list.
 */
class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The list is used as given, not copied, so changes to it show only after the next notify.
     */
    private final List<NewsModelView> dataset;

    public NewsListAdapter(Context context, List<NewsModelView> dataset) {
        this.dataset = dataset;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        NewsModelView item = dataset.get(position);
        holder.textDate.setText(item.date);
        holder.textTitle.setText(item.title);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the marker
        // shows.
        holder.unread.setVisibility(item.getModel().viewed ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Sets viewed on the matching item's model and redraws all rows; a null dataset leaves
     * everything as it was.
     */
    public void markRead(Long id) {
        if (dataset == null) return;
        NewsModelView item = I.of(dataset).first(it -> it.getModel().id.equals(id));
        // A null result leaves the list untouched.
        if (item == null) return;
        item.getModel().viewed = true;
        notifyDataSetChanged();
    }
}
