/*
 * Holds an account row's three text views, looked up once per holder, and fills them from a
 * Products.AccountItem on each bind.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

/**
 * Account row: name, number and available balance, as formatted by the item.
 */
class AccountViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final TextView textNumber;
    private final TextView textBalance;

    AccountViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textNumber = itemView.findViewById(R.id.text_number);
        textBalance = itemView.findViewById(R.id.text_balance);
    }

    /**
     * Sets all three texts on every bind, so a recycled row keeps nothing from its previous item.
     */
    public void bind(Products.AccountItem item) {
        textTitle.setText(item.title);
        textNumber.setText(item.number);
        textBalance.setText(item.balance);
    }
}
