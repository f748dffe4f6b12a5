package ru.fenrivex.physical.ui.main.messaging.customer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

/**
 * Row of item_message for a message sent by the customer. Sent messages have no unread state, so
 * the marker stays hidden (keeping its space, so rows line up with the bank messages list).
 */
class CustomerMessageViewHolder extends RecyclerView.ViewHolder {

    private final TextView textDate;
    private final TextView textTitle;
    private final TextView textMessage;

    CustomerMessageViewHolder(View itemView) {
        super(itemView);

        textDate = itemView.findViewById(R.id.text_date);
        textTitle = itemView.findViewById(R.id.text_title);
        textMessage = itemView.findViewById(R.id.text_message);
        itemView.findViewById(R.id.view_unread).setVisibility(View.INVISIBLE);
    }

    void bind(CustomerMessageModelView item) {
        textDate.setText(item.date);
        textTitle.setText(item.title);
        textMessage.setText(item.message);
    }
}
