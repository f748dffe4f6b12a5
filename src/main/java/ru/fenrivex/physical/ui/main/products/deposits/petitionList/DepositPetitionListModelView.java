/*
 * Turns one petition history record into ready-to-show values for a list row: a formatted number
 * label, a readable date, the raw state id, and a state icon, colour and description picked from
 * the lowercased state. The constructor reads everything once from the model and a Context, and
 * the view holder only reads the final fields. Hashing follows the wrapped record's id.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.apijson.petitions.http.dto.PetitionHistoryUniversal;

public class DepositPetitionListModelView extends ModelView<PetitionHistoryUniversal> {

	public final Long id;
	public final String number;
	public final String date;
	public final String state;
	public final String petitionName;

	@DrawableRes
	public final int stateIcon;

	@ColorInt
	public final int stateColor;

	public final String stateDesc;

	public final String type;

	public DepositPetitionListModelView(PetitionHistoryUniversal model, Context context) {
		super(model);
		id = model.id;
		// The resource string is a format pattern that receives the petition number, so the label
		// text comes from resources and the number comes from the record.
		number = String.format(context.getString(R.string.deposit_petition_list_item_number), model.number);
		date = Format.toHumanDate(model.date);
		// model.state is dereferenced without a check, so every record must carry a state; the id
		// keeps the server's casing, and each lookup below lowercases it.
		state = model.state.id;
		petitionName = model.name;
		stateIcon = Drawables.getPaymentStateIcon(state.toLowerCase(), false);
		stateColor = ContextCompat.getColor(context, Colors.getPaymentStateColor(state.toLowerCase()));
		stateDesc = Strings.getDepositPetitionsStateDescRes(state.toLowerCase());
		type = model.type;
	}

	@Override
	public int hashCode() {
		// Hashes the wrapped record's id rather than the id field; both hold the same value, and
		// it must be non-null.
		return getModel().id.hashCode();
	}
}
