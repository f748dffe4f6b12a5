/*
 * Renders the date-range row of the card transaction list, with start and end date buttons and the
 * held amount under a starred title. Clicks on either button look up the DateSelectorItem at the
 * holder's current position and pass both the position and the item to the Listener. The caller
 * can then change the item's dates and rebind that position.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Strings;

import spike.recyclerview.delegate.BaseAdapterDelegate;

class DateSelectorAdapter extends BaseAdapterDelegate<DateSelectorAdapter.Holder, DateSelectorItem> {

    private final Listener listener;

    public DateSelectorAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Holder createViewHolder(View itemView) {
        final Holder holder = new Holder(itemView);
        // The listener is called without a null check, so a non-null Listener must be passed to
        // the constructor.
        holder.textStartDate.setOnClickListener(v -> {
            // The position is read at click time so that it matches the current list; NO_POSITION
            // means the holder is detached and the click is dropped.
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                final DateSelectorItem item = (DateSelectorItem) getAdapter().getItem(adapterPosition);
                listener.onStartDateClick(adapterPosition, item);
            }
        });
        holder.textEndDate.setOnClickListener(v -> {
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                final DateSelectorItem item = (DateSelectorItem) getAdapter().getItem(adapterPosition);
                listener.onEndDateClick(adapterPosition, item);
            }
        });
        return holder;
    }

    @Override
    public void onBind(Holder holder, int position, DateSelectorItem item) {
        // The button texts are rebuilt from the item's current dates on each bind, so after a date
        // change, rebinding the position refreshes both buttons.
        holder.textStartDate.setText(item.getStartDateString());
        holder.textEndDate.setText(item.getEndDateString());

        holder.textAmount.setText(item.getHoldAmount());
        // The title always gets the red star, with true passed to addRedStar, while the amount's
        // star comes from getHoldAmount, which passes false.
        holder.textAmountTitle.setText(Strings.addRedStar(holder.itemView.getContext().getString(R.string.holder_amount_title), true));
    }

    @Override
    public boolean isType(Object model) {
        return model instanceof DateSelectorItem;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_card_transaction_date_selector;
    }

    /**
     * Despite the text prefix in their names, the two date fields are Buttons.
     */
    static class Holder extends RecyclerView.ViewHolder {

        final Button textStartDate;
        final Button textEndDate;
        final TextView textAmount;
        final TextView textAmountTitle;

        public Holder(View itemView) {
            super(itemView);
            textStartDate = itemView.findViewById(R.id.btn_date_start);
            textEndDate = itemView.findViewById(R.id.btn_date_end);
            textAmountTitle = itemView.findViewById(R.id.holder_title);
            textAmount = itemView.findViewById(R.id.text_amount);
        }
    }

    interface Listener {
        void onStartDateClick(int position, DateSelectorItem item);
        void onEndDateClick(int position, DateSelectorItem item);
    }
}
