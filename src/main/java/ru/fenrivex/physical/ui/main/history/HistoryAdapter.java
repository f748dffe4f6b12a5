/*
 * Feeds the history list from a dataset of model views, showing HeaderModelView entries as header
 * rows and every other entry as a payment row. The view type is chosen per position with
 * instanceof, and both holder creation and binding switch on that type, casting the entry to the
 * matching model. Clicks on payment rows go to an optional Listener.
 */
package ru.fenrivex.physical.ui.main.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;

public class HistoryAdapter extends AbstractListAdapter<RecyclerView.ViewHolder, ModelView<?>> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private final Context context;

    private Listener listener;

    public HistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createHolderForType(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getLayoutInflater();
        switch (viewType) {
            case TYPE_HEADER:
                View view = inflater.inflate(R.layout.item_history_header, parent, false);
                return new HeaderViewHolder(view);
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.item_history, parent, false);
                ItemViewHolder holder = new ItemViewHolder(view);
                // The position is read at click time because the holder can be rebound to other
                // rows. NO_POSITION, reported while the row is being removed or the layout is
                // pending, is skipped, and only item rows get this listener, so the cast holds.
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        int index = holder.getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            listener.onItemClick((PaymentModelView) dataset.get(index));
                        }
                    }
                });
                return holder;
            default:
                throw new IllegalArgumentException("Unknown viewType=" + viewType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolderForType(RecyclerView.ViewHolder holder, int position, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bind((HeaderModelView) dataset.get(position));
                break;
            case TYPE_ITEM:
                ((ItemViewHolder) holder).bind((PaymentModelView) dataset.get(position), context);
                break;
        }
    }

    @Override
    protected int getItemViewTypeForPosition(int position) {
        // Example: a dataset of header, payment, payment gives types 0, 1, 1, which pick the
        // header and item layouts above.
        return (dataset.get(position) instanceof HeaderModelView) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    protected long getItemId(ModelView<?> modelView) {
        // The id is the entry's hashCode, so it depends on how the model view implements it, and
        // two entries with equal hash codes get the same id.
        return modelView.hashCode();
    }

    public interface Listener {

        void onItemClick(PaymentModelView modelView);
    }
}
