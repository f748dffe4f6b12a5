/*
 * Holds the four text views of one petition card, found once in the constructor. bind copies the
 * precomputed number, date, state text, icon, colour and name from a DepositPetitionListModelView
 * into them, so no formatting happens during binding.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class DepositPetitionListViewHolder extends RecyclerView.ViewHolder {

	private final TextView number;
	private final TextView date;
	private final TextView state;
	private final TextView petitionName;

	public DepositPetitionListViewHolder(final View card) {
		super(card);

		number = (TextView) card.findViewById(R.id.number);
		date = (TextView) card.findViewById(R.id.text_date);
		state = (TextView) card.findViewById(R.id.state);
		petitionName = (TextView) card.findViewById(R.id.petition_name);
	}

	void bind(DepositPetitionListModelView model) {

		number.setText(model.number);
		date.setText(model.date);

		state.setText(model.stateDesc);
		// Places the state icon on the left side only; the three zeros leave the top, right and
		// bottom without a drawable.
		state.setCompoundDrawablesWithIntrinsicBounds(model.stateIcon, 0, 0, 0);
		state.setTextColor(model.stateColor);

		petitionName.setText(model.petitionName);
	}
}
