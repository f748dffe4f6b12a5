/*
 * Holds the four views of a bank message row, found once per holder, and fills them from a model
 * view in bind.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class BankMessageViewHolder extends RecyclerView.ViewHolder {

    private final TextView textDate;
    private final TextView textTitle;
    private final TextView textMessage;

    private final View viewUnread;

    BankMessageViewHolder(View itemView) {
        super(itemView);

        textDate = itemView.findViewById(R.id.text_date);
        textTitle = itemView.findViewById(R.id.text_title);
        textMessage = itemView.findViewById(R.id.text_message);
        viewUnread = itemView.findViewById(R.id.view_unread);
    }

    void bind(BankMessageModelView item) {
        textDate.setText(item.date);
        textTitle.setText(item.title);
        textMessage.setText(item.message);

        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // a message is unread.
        viewUnread.setVisibility(item.getModel().unread ? View.VISIBLE : View.INVISIBLE);
    }
}
