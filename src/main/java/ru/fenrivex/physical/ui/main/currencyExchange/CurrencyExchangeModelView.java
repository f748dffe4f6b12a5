/*
 * Turns one history record into the display values a list row needs: number, readable date, debit
 * amount with currency, payer and payee accounts, and state text, icon and color. Everything is
 * computed once in the constructor from the record and a Context. Binding a row then just copies
 * these fields.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Context;

import androidx.core.content.ContextCompat;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.apijson.petitions.http.dto.PetitionHistory;

public class CurrencyExchangeModelView extends ModelView<PetitionHistory> {

    public final String number;
    public final String date;
    public final String amount;
    public final String state;
    public final String stateDesc;
    public final int stateIcon;
    public final int stateColor;
    public final String payerNumber;
    public final String payeeNumber;

    public CurrencyExchangeModelView(PetitionHistory model, Context context) {
        super(model);

        number = String.format(context.getString(R.string.currency_exchange_list_item_number), model.number);
        date = Format.toHumanDate(model.date);
        // state keeps the raw state id; the three lookups below use its lowercase form.
        state = model.state.id;

        // Amount and accounts come from the record's fieldValues map by key; a missing key yields
        // null.
        String debitAmount = model.fieldValues.get("debitAmount");
        String debitCurrency = model.fieldValues.get("debitAmountCurrency");
        amount = Format.amount(debitAmount, debitCurrency);

        payerNumber = model.fieldValues.get("debitAccount");
        payeeNumber = model.fieldValues.get("creditAccount");

        stateIcon = Drawables.getPaymentStateIcon(state.toLowerCase(), false);
        stateColor = ContextCompat.getColor(context, Colors.getPaymentStateColor(state.toLowerCase()));
        stateDesc = Strings.getPaymentStateDescRes(state.toLowerCase());
    }

    /**
     * The hash comes from the record id, which the adapter uses as a stable item id.
     */
    @Override public int hashCode() {
        return getModel().id.hashCode();
    }
}
