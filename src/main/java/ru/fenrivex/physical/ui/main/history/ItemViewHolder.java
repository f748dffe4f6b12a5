/*
 * Caches a payment row's child views once per holder and fills them from a PaymentModelView. The
 * display values are prepared in PaymentModelView, so bind only copies them and picks which text
 * to show as the purpose.
 */
package ru.fenrivex.physical.ui.main.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.CurrencyExchangePayment;

class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageIcon;
        private final TextView textCounterparty;
        private final TextView textPurpose;
        private final TextView textAmount;
        private final TextView textState;
        private final TextView textNumber;

        ItemViewHolder(View itemView) {
            super(itemView);

            imageIcon = itemView.findViewById(R.id.image_icon);
            textCounterparty = itemView.findViewById(R.id.text_counterparty);
            textPurpose = itemView.findViewById(R.id.text_purpose);
            textAmount = itemView.findViewById(R.id.text_amount);
            textState = itemView.findViewById(R.id.text_state);
            textNumber = itemView.findViewById(R.id.text_number);
        }

        void bind(PaymentModelView view, Context context) {
            imageIcon.setImageDrawable(view.icon);
            textCounterparty.setText(view.counterparty);
            textState.setText(view.stateDesc);
            // The state icon resource is placed at the right end of the state text.
            textState.setCompoundDrawablesWithIntrinsicBounds(0, 0, view.stateIcon, 0);
            textState.setTextColor(view.stateColor);
            textAmount.setText(view.amount);
            // The amount uses the same state color as the state text.
            textAmount.setTextColor(view.stateColor);
            // The number line is formatted from a string resource with the payment number and the
            // human-readable date.
            textNumber.setText(context.getString(R.string.history_payment_number, view.getNumber(), view.date));

            // The purpose text checks in this order: an SBP message first, then a fixed
            // currency-exchange label, and otherwise the payment's own purpose.
            if (view.getModel().sbpData != null) {
                textPurpose.setText(view.getModel().sbpData.message);
            } else if (view.getModel() instanceof CurrencyExchangePayment) {
                textPurpose.setText(textPurpose.getContext().getString(R.string.curr_exchange));
            } else
                textPurpose.setText(view.purpose);
        }
    }
