/*
 * Holds a link row's icon and title views and fills them from a Products.LinkItem on each bind.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

/**
 * Link row: icon and title. The click is wired by the adapter.
 */
class LinkViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageIcon;
    private final TextView textTitle;

    LinkViewHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(R.id.image_icon);
        textTitle = itemView.findViewById(R.id.text_title);
    }

    public void bind(Products.LinkItem item) {
        imageIcon.setImageResource(item.image);
        // titleId can be null, and null or 0 both mean no title. The text is then cleared so a
        // recycled row does not keep the previous link's title.
        if (item.titleId != null && item.titleId != 0) {
            textTitle.setText(item.titleId);
        } else {
            textTitle.setText(null);
        }
    }
}
