/*
 * Holds the card row views and fills them from a CardItem; the state label appears only for a card
 * that is neither manageable nor foreign.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class CardViewHolder extends RecyclerView.ViewHolder {

    private TextView textTitle;
    private TextView textBalance;
    private TextView textPan;
    private TextView textState;

    CompoundButton.OnCheckedChangeListener switchListener;

    CardViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textBalance = itemView.findViewById(R.id.text_balance);
        textPan = itemView.findViewById(R.id.text_pan);
        textState = itemView.findViewById(R.id.text_state);
    }

    public void bind(Products.CardItem item) {
        textTitle.setText(item.title);
        textTitle.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        textBalance.setText(item.balance);
        textPan.setText(item.pan);

        // The balance text is shown disabled for cards that cannot be managed.
        textBalance.setEnabled(item.manageable);

        // Manageable cards hide the state, other non-foreign cards show it, and foreign cards
        // never do. Every branch sets visibility, so a recycled holder keeps no stale label.
        if (item.manageable) {
            textState.setVisibility(View.GONE);
        } else {
            if (!item.foreign) {
                textState.setText(item.state);
                textState.setVisibility(View.VISIBLE);
            } else {
                textState.setVisibility(View.GONE);
            }
        }
    }
}
