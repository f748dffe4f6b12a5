/*
 * Holds the three text views of one loan row, looked up once when the holder is created. Each bind
 * copies a model's number, amount and date into them. A recycled holder is fully overwritten
 * because bind sets all three.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class LombardLoanViewHolder extends RecyclerView.ViewHolder {

	private final TextView textNumber;
	private final TextView textAmount;
	private final TextView textDate;

	LombardLoanViewHolder(View itemView) {
		super(itemView);
		textNumber = itemView.findViewById(R.id.text_number);
		textAmount = itemView.findViewById(R.id.text_amount);
		textDate = itemView.findViewById(R.id.text_date);
	}

	void bind(LombardLoanModelView item) {
		textNumber.setText(item.number);
		textAmount.setText(item.amount);
		textDate.setText(item.date);
	}
}
