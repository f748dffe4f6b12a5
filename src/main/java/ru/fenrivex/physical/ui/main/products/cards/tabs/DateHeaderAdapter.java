/*
 * Row delegate that claims DateHeaderItem models through isType. It inflates item_history_header
 * for each one and writes the item's title into that view.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

import spike.recyclerview.delegate.BaseAdapterDelegate;

/**
 * Row delegate for the day headers of a card statement.
 */
class DateHeaderAdapter extends BaseAdapterDelegate<DateHeaderAdapter.Holder, DateHeaderItem> {

    @Override
    protected Holder createViewHolder(View itemView) {
        return new Holder(itemView);
    }

    @Override
    public void onBind(Holder holder, int position, DateHeaderItem item) {
        // The title was formatted when the item was created, so binding does no date formatting.
        holder.textTitle.setText(item.title);
    }

    @Override
    public boolean isType(Object model) {
        return model instanceof DateHeaderItem;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_history_header;
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView textTitle;

        /**
         * If the layout's root ever stops being a TextView, the cast throws as soon as a header
         * row is created.
         */
        Holder(View itemView) {
            super(itemView);
            // The header layout is a single TextView.
            textTitle = (TextView) itemView;
        }
    }
}
