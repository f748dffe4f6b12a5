/*
 * Shows a list of NtfsItem rows in a RecyclerView, inflating one item_settings_notification row
 * per entry and binding it through NtfsItemViewHolder. A tap on a row is reported to the optional
 * Listener with the item and its current adapter position. The adapter keeps the list reference it
 * was given rather than a copy, so changes made to that list, for example through getDataset, show
 * up the next time rows are bound.
 */
package ru.fenrivex.physical.ui.main.settings.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.R;

public class NtfsItemAdapter extends RecyclerView.Adapter<NtfsItemViewHolder> {

    public interface Listener {
        void onItemClick(NtfsItem item, int pos);
    }

    private final LayoutInflater inflater;

    private final List<NtfsItem> dataset;

    private Listener listener;

    public NtfsItemAdapter(Context context, List<NtfsItem> dataset) {
        inflater = LayoutInflater.from(context);
        this.dataset = dataset;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public NtfsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_settings_notification, parent, false);

        final NtfsItemViewHolder holder = new NtfsItemViewHolder(itemView);

        // The click listener is set once per created holder and reads the position only when the
        // click happens, so it stays correct after rows are rebound or moved; NO_POSITION, which
        // is reported while a row is being removed, is ignored.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(dataset.get(pos), pos);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NtfsItemViewHolder holder, int position) {
        holder.bind(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public List<NtfsItem> getDataset() {
        return dataset;
    }
}
