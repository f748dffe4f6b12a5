/*
 * Adapts a list of bank message model views to a RecyclerView. Each row inflates item_message, is
 * filled by BankMessageViewHolder, and reports taps to an optional listener with the tapped item
 * and its position.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;

public class BankMessageListAdapter extends AbstractListAdapter<BankMessageViewHolder, BankMessageModelView> {

    private final LayoutInflater inflater;
    private Listener listener;

    public BankMessageListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected BankMessageViewHolder createHolderForType(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        BankMessageViewHolder holder = new BankMessageViewHolder(view);

        // The listener is read at click time, so it may be set or replaced after holders exist.
        // The position is also looked up then, because a recycled holder may show another item;
        // NO_POSITION means the row has no current item, and the tap is dropped.
        view.setOnClickListener(v -> {
            if (listener != null) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    listener.onItemClick(dataset.get(position), position);
            }
        });

        return holder;
    }

    @Override
    protected void onBindViewHolderForType(BankMessageViewHolder holder, int position, int viewType) {
        holder.bind(dataset.get(position));
    }

    /**
     * Ids come from the message id's hash through BankMessageModelView.hashCode.
     */
    @Override
    public long getItemId(BankMessageModelView item) {
        return item.hashCode();
    }

    public interface Listener {
        void onItemClick(BankMessageModelView item, int position);
    }
}
