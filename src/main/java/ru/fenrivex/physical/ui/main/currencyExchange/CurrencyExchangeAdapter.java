/*
 * Backs the exchange list's RecyclerView by inflating each row from item_exchange and having
 * CurrencyExchangeViewHolder fill it from the model at its position. A tap on a row is passed to
 * an optional Listener together with that model and its position. The adapter reads whichever list
 * it was handed or later given through the base adapter, so the caller owns that list and its
 * changes.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;

public class CurrencyExchangeAdapter extends AbstractListAdapter<CurrencyExchangeViewHolder, CurrencyExchangeModelView> {

    private final LayoutInflater inflater;
    private Listener listener;

    public CurrencyExchangeAdapter(Context context, List<CurrencyExchangeModelView> dataset) {
        super(context);
        // A null dataset becomes an immutable empty list, so item counts and lookups never meet
        // null.
        this.dataset = dataset == null ? Collections.<CurrencyExchangeModelView>emptyList() : dataset;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CurrencyExchangeViewHolder createHolderForType(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_exchange, parent, false);
        final CurrencyExchangeViewHolder holder = new CurrencyExchangeViewHolder(root);
        root.setOnClickListener(v -> {
            if (listener == null) return;
            // The position is read when the click happens, not captured at bind time, because the
            // holder is recycled for other rows.
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed without a new layout,
            // so the tap is dropped rather than pointing at the wrong model.
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(dataset.get(pos), pos);
        });
        return holder;
    }

    @Override
    protected void onBindViewHolderForType(CurrencyExchangeViewHolder holder, int position, int viewType) {
        holder.bind(dataset.get(position));
    }

    @Override
    protected long getItemId(CurrencyExchangeModelView model) {
        // CurrencyExchangeModelView bases its hash on the record id, so the same record keeps the
        // same item id across reloads.
        return model.hashCode();
    }

    public interface Listener {
        void onItemClick(CurrencyExchangeModelView model, int pos);
    }
}
