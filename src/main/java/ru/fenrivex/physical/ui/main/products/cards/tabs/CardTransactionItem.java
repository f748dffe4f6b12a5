/*
 * Turns an API Transaction into display-ready values for one card transaction row, all computed
 * once in the constructor. These are the time of day, the description, a signed formatted amount,
 * the colour and hold flags, and whether saving a template is offered. iconUrl and group stay
 * mutable and are not set here.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Transaction;

class CardTransactionItem extends ModelView<Transaction> implements ICardTransactionItem {

	/**
	 * txTime is parsed with the second pattern and reformatted with this one, so a txTime whose
	 * time part is 14:05:30 is shown as 14:05.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private static final DateFormat DATE_FORMAT_TX_TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

	public final String date;
	public final String description;
	public final boolean debit;
	public final boolean hold;
	public final String amount;

	public String iconUrl;
	public String group;
	public final boolean saveTemplateAllowed;

	public CardTransactionItem(Transaction item, boolean corporate) {
		super(item);
		date = Format.convertDate(item.txTime,
				DATE_FORMAT_TX_TIME, DATE_FORMAT);
		description = item.operation;

		// A missing or unparsable amount falls back to zero, which then counts as debit.
		double amountVal = 0;
		try {
			amountVal = Double.parseDouble(item.amount);
		} catch (NumberFormatException | NullPointerException e) {
			// unparsable amount is treated as zero
		}

		// Zero and positive values count as debit: "150.5" gets a leading + before the output of
		// Format.amount, while "-150.5" gets nothing prepended.
		debit = amountVal >= 0;
		hold = item.hold;
		amount = new StringBuilder(64)
				.append(debit ? "+" : "")
				.append(Format.amount(amountVal, item.currency))
				.toString();
		// Allowed only when not in the corporate flavor, for a negative amount that has at least one
		// of tranNum, destinationPan or phoneNumber.
		saveTemplateAllowed = !(corporate || debit ||
				(TextUtils.isEmpty(item.tranNum)
						&& TextUtils.isEmpty(item.destinationPan)
						&& TextUtils.isEmpty(item.phoneNumber)));
	}
}
