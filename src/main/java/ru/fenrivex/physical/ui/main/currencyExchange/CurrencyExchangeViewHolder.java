/*
 * Holds the text views of one exchange list row, found once by id when the row is created. bind
 * copies a CurrencyExchangeModelView's precomputed strings, state icon and color into them. Every
 * view is set on each bind, so nothing is left over from the item the row showed before.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class CurrencyExchangeViewHolder extends RecyclerView.ViewHolder {

    private final TextView number;
    private final TextView date;
    private final TextView amount;
    private final TextView state;
    private final TextView payerNumber;
    private final TextView payeeNumber;

    public CurrencyExchangeViewHolder(View itemView) {
        super(itemView);
        number = itemView.findViewById(R.id.number);
        date = itemView.findViewById(R.id.text_date);
        amount = itemView.findViewById(R.id.amount);
        state = itemView.findViewById(R.id.state);
        payerNumber = itemView.findViewById(R.id.payer_number);
        payeeNumber = itemView.findViewById(R.id.payee_number);
    }

    void bind(CurrencyExchangeModelView model) {
        number.setText(model.number);
        date.setText(model.date);
        amount.setText(model.amount);

        state.setText(model.stateDesc);
        // The state icon goes to the left of the text; the zeros mean no drawable on the other
        // three sides.
        state.setCompoundDrawablesWithIntrinsicBounds(model.stateIcon, 0, 0, 0);
        state.setTextColor(model.stateColor);

        payerNumber.setText(model.payerNumber);
        payeeNumber.setText(model.payeeNumber);
    }
}
