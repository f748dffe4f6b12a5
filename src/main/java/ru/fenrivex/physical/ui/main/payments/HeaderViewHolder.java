/*
 * Row holder whose whole item view is a ListHeaderView; headerView refers to that same view under
 * its own type.
 */
package ru.fenrivex.physical.ui.main.payments;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.ui.widgets.ListHeaderView;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    ListHeaderView headerView;

    HeaderViewHolder(ListHeaderView itemView) {
        super(itemView);
        this.headerView = itemView;
    }
}
