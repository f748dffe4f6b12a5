/*
 * Holds one payment row's title view and fills it from a Payments.Item, with the item's icon drawn
 * at the start of the title.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class ItemViewHolder extends RecyclerView.ViewHolder {

    final TextView textTitle;

    public ItemViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
    }

    public void bind(Payments.Item item) {
        textTitle.setText(item.title);
        textTitle.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
    }
}
