/*
 * Fills a loan row from a LoanItem with the title, the remaining amount, and the next payment date
 * and amount, each set as given. Views are looked up once in the constructor, and bind overwrites
 * all four, so recycled rows keep no earlier loan's values.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class LoanViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final TextView textRestAmount;
    private final TextView textNextPaymentDate;
    private final TextView textNextPaymentAmount;

    LoanViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textRestAmount = itemView.findViewById(R.id.text_rest_amount);
        textNextPaymentDate = itemView.findViewById(R.id.text_next_payment_date);
        textNextPaymentAmount = itemView.findViewById(R.id.text_next_payment_amount);
    }

    public void bind(Products.LoanItem item) {
        textTitle.setText(item.title);
        textRestAmount.setText(item.restAmount);
        textNextPaymentDate.setText(item.nextPaymentDate);
        textNextPaymentAmount.setText(item.nextPaymentAmount);
    }
}
