/*
 * Binds a recents row. The item view must itself be a RecentPaymentsView, cast once in the
 * constructor, and bind hands it the row's item list.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;

class RecentsViewHolder extends RecyclerView.ViewHolder {
    private RecentPaymentsView recentPaymentsView;

    RecentsViewHolder(View itemView) {
        super(itemView);
        recentPaymentsView = (RecentPaymentsView) itemView;
    }

    public void bind(Payments.RecentsItem item) {
        recentPaymentsView.setItems(item.items);
    }
}
