/*
 * Shows the placeholder text that BaseProductsPresenter inserts into a section with no products,
 * such as an empty cards list.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    private final TextView textText;

    EmptyViewHolder(View itemView) {
        super(itemView);
        textText = itemView.findViewById(R.id.text);
    }

    public void bind(Products.EmptyItem item) {
        textText.setText(item.text);
    }
}
