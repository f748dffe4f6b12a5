/*
 * Holds the title, date and unread-marker views of one news row, so the adapter can fill them
 * without searching the layout again.
 */
package ru.fenrivex.physical.ui.common.news;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class NewsViewHolder extends RecyclerView.ViewHolder {
    TextView textTitle;
    TextView textDate;
    View unread;

    public NewsViewHolder(View view) {
        super(view);
        textTitle = view.findViewById(R.id.text_title);
        textDate = view.findViewById(R.id.text_date);
        unread = view.findViewById(R.id.view_unread);
    }
}
