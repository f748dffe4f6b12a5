/*
 * Shows ListMessageModelView items as notification rows drawn by NtfsViewHolder.bind and reports
 * row taps to an optional Listener. The dataset list is held by reference, so changes to it appear
 * after a notify call.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.R;

public class NtfsListAdapter extends RecyclerView.Adapter<NtfsViewHolder> {

    private final LayoutInflater inflater;
    private final List<ListMessageModelView> dataset;

    private Listener listener;

    public NtfsListAdapter(Context context, List<ListMessageModelView> dataset) {
        inflater = LayoutInflater.from(context);
        this.dataset = dataset;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public NtfsViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_notification, parent, false);
        NtfsViewHolder vh = new NtfsViewHolder(view);
        // The click handler is set once per holder and looks up the position at click time, so a
        // recycled holder reports the item it currently shows.
        view.setOnClickListener(view1 -> {
            if (listener == null) return;
            int position = vh.getAdapterPosition();
            // NO_POSITION occurs when the holder's item was removed or a layout change is pending.
            // Such clicks are ignored.
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClick(dataset.get(position), position);
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(NtfsViewHolder holder, int position) {
        holder.bind(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface Listener {
        void onItemClick(ListMessageModelView item, int position);
    }
}
