/*
 * Fills a loan card row from a LoanCardItem with the title, the remaining limit, and the partial
 * payment date and amount, each set as given. The four views are found once in the constructor and
 * reused on every bind.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class LoanCardViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final TextView textRestLimit;
    private final TextView textPartialPaymentDate;
    private final TextView textPartialPaymentAmount;

    LoanCardViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textRestLimit = itemView.findViewById(R.id.text_rest_limit);
        textPartialPaymentDate = itemView.findViewById(R.id.text_partial_payment_date);
        textPartialPaymentAmount = itemView.findViewById(R.id.text_partial_payment_amount);
    }

    public void bind(Products.LoanCardItem item) {
        textTitle.setText(item.title);
        textRestLimit.setText(item.restLimit);
        textPartialPaymentDate.setText(item.partialPaymentDate);
        textPartialPaymentAmount.setText(item.partialPaymentAmount);
    }
}
