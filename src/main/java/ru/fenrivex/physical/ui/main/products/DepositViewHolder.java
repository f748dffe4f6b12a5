/*
 * Looks up the four deposit row text views once at construction. Each bind copies the prepared
 * title, balance, date and rate strings from a DepositItem without formatting them.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class DepositViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final TextView textBalance;
    private final TextView textDate;
    private final TextView textRate;

    DepositViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textBalance = itemView.findViewById(R.id.text_balance);
        textDate = itemView.findViewById(R.id.text_date);
        textRate = itemView.findViewById(R.id.text_rate);
    }

    /**
     * All four fields are overwritten on every bind, so reused holders show no leftover text.
     */
    public void bind(Products.DepositItem item) {
        textTitle.setText(item.title);
        textBalance.setText(item.balance);
        textDate.setText(item.date);
        textRate.setText(item.rate);
    }
}
