/*
 * Turns one server request record into ready display values for a list row. These are a formatted
 * creation time, a localized state label with a matching icon and color, the document type and
 * number, and the fines count as text.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpRequest;

public class RequestModelView extends ModelView<GisgmpRequest> {

	private static final String STATE_DONE = "DONE";
	private static final String STATE_ERROR = "ERROR";

	public Long requestId;
	public String state;
	public String date;
	public String documentNumber;
	public String documentType;
	public String count;
	public int stateIcon;
	public int stateColor;

	/**
	 * Formats as day.month.year with 24-hour time in the device's default locale, and is shared by
	 * every instance.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

	public RequestModelView(GisgmpRequest gisgmpRequest) {
		super(gisgmpRequest);
		// A missing or unparsable timestamp leaves the date as an empty string, so the rest of the
		// row still builds.
		try {
			date = DATE_FORMAT.format(Format.parseTimestamp(gisgmpRequest.dateCreated));
		} catch (IllegalArgumentException | NullPointerException e) {
			date = "";
		}
		// Strings and colors are resolved once here through the application context, so rows hold
		// final values rather than resource lookups.
		final Context context = App.core().getContext();
		// Both finished states are shown as done
		switch (gisgmpRequest.state) {
			case STATE_DONE:
			case STATE_ERROR:
				this.state = context.getString(R.string.gisgmp_request_state_done);
				this.stateIcon = R.drawable.ic_payment_state_accepted;
				this.stateColor = ContextCompat.getColor(context, R.color.operation_state_accepted);
				break;
			// Any state other than DONE or ERROR, including unknown values, is shown as pending
			// with the sent icon and color.
			default:
				this.state = context.getString(R.string.gisgmp_request_state_pending);
				this.stateIcon = R.drawable.ic_payment_state_sent;
				this.stateColor = ContextCompat.getColor(context, R.color.operation_state_sent);
		}
		this.documentType = gisgmpRequest.documentType;
		this.documentNumber = gisgmpRequest.documentNumber;
		// When the server sends no fines count, count stays null.
		if (gisgmpRequest.finesCount != null) {
			this.count = gisgmpRequest.finesCount.toString();
		}
		this.requestId = gisgmpRequest.id;
	}
}
