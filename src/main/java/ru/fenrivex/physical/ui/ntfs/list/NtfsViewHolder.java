/*
 * Holds the views of one notification row and fills them from a ListMessageModelView in bind().
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;

class NtfsViewHolder extends RecyclerView.ViewHolder {

    private static final String smppType = "smpp";

    private final TextView textTitle, textDate, textMessage, textCode;
    private final View viewUnread;

    NtfsViewHolder(View view) {
        super(view);
        textTitle = view.findViewById(R.id.text_title);
        textDate = view.findViewById(R.id.text_date);
        textMessage = view.findViewById(R.id.text_message);
        textCode = view.findViewById(R.id.text_code);
        viewUnread = view.findViewById(R.id.view_unread);
    }

    void bind(ListMessageModelView item) {
        // Messages of type "smpp" get a two-line preview and all others one line. The limit is set
        // on every bind because holders are reused.
        if (smppType.equals(item.getModel().type)) {
            textMessage.setMaxLines(2);
        } else {
            textMessage.setMaxLines(1);
        }
        textTitle.setText(item.title);
        textDate.setText(item.date);
        textMessage.setText(item.message);
        if (item.code != null) {
            textCode.setText(item.code);
            textCode.setVisibility(View.VISIBLE);
        } else {
            // Using GONE when there is no code removes any code left from the previous item and
            // frees its space.
            textCode.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the marker's space, so read and unread rows stay aligned.
        viewUnread.setVisibility(item.getModel().unread ? View.VISIBLE : View.INVISIBLE);
    }
}
