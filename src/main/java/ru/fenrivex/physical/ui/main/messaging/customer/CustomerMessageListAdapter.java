/*
 * Adapts a list of customer message models into rows inflated from the item_message layout, using
 * the dataset and bind flow of AbstractListAdapter. Row clicks go to an optional Listener with the
 * item and its current adapter position, and each item's id is taken from its hash code.
 */
package ru.fenrivex.physical.ui.main.messaging.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;

public class CustomerMessageListAdapter extends AbstractListAdapter<CustomerMessageViewHolder, CustomerMessageModelView> {

    private final LayoutInflater inflater;
    private Listener listener;

    public CustomerMessageListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CustomerMessageViewHolder createHolderForType(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        final CustomerMessageViewHolder holder = new CustomerMessageViewHolder(view);
        // The handler reads the holder's position at click time, not here, because holders are
        // reused for other rows. NO_POSITION, for a row being removed or not yet laid out, is
        // ignored, and nothing happens until setListener has been called.
        view.setOnClickListener(v -> {
            if (listener != null) {
                final int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(dataset.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolderForType(CustomerMessageViewHolder holder, int position, int viewType) {
        holder.bind(dataset.get(position));
    }

    @Override
    protected long getItemId(CustomerMessageModelView item) {
        return item.hashCode();
    }

    public interface Listener {
        void onItemClick(CustomerMessageModelView item, int position);
    }
}
