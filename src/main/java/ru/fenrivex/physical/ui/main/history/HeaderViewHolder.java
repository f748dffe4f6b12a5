/*
 * Holds a section header row of the history list whose root view is itself a TextView, and bind
 * copies the header model's text into it.
 */
package ru.fenrivex.physical.ui.main.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    HeaderViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }

    void bind(HeaderModelView headerModelView) {
        textView.setText(headerModelView.text);
    }
}
