/*
 * Dialog for picking a date range that shows the start and end dates as two texts. Tapping either
 * text opens a platform DatePickerDialog seeded with that date and capped at maxDate. The chosen
 * day replaces that end of the range and both texts are refreshed. OK passes the range to the
 * listener in ascending order, and Cancel does nothing. setListener and setMaxDate can be called
 * after construction, because both values are read only when a button or text is clicked.
 */
package ru.fenrivex.physical.ui.common.pickers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Format;

public class PmDatePickerDialog extends AlertDialog {

    private DatePickerDialog dialog;
    private Listener listener;

    @BindView(R.id.text_start) TextView textStart;
    @BindView(R.id.text_end) TextView textEnd;

    /**
     * Shared scratch calendar. The constructor uses it to build the default dates, and each text
     * click resets it to the date being edited before the picker reads its fields.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Upper bound in epoch milliseconds for every picker opened here, defaulting to the moment the
     * dialog was created.
     */
    private long maxDate = new Date().getTime();
    private Date start;
    private Date end;

    public PmDatePickerDialog(Context context, Date start, Date end) {
        super(context, R.style.Pervomay_Dialog);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null, false);
        // Binding has to happen before updateText at the end of the constructor, because
        // updateText writes to textStart and textEnd.
        ButterKnife.bind(this, content);
        setView(content);
        setTitle(R.string.date_picker_title);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
                (dialog, which) -> {
                    if (listener != null) {
                        // The swap guarantees the listener gets start no later than end: a start
                        // on day 10 and an end on day 3 arrive as day 3, day 10.
                        if (PmDatePickerDialog.this.start.after(PmDatePickerDialog.this.end)) {
                            listener.onDateRangePicked(PmDatePickerDialog.this.end, PmDatePickerDialog.this.start);
                        } else {
                            listener.onDateRangePicked(PmDatePickerDialog.this.start, PmDatePickerDialog.this.end);
                        }
                    }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                (dialog, which) -> { });
        // The order of the defaults matters. end takes the calendar's current time first, and then
        // the same calendar is moved back seven days for start, so with no arguments the range is
        // the last week ending now. If only end is given, start is still seven days before now,
        // not seven days before end.
        if (end != null) {
            this.end = end;
        } else {
            this.end = calendar.getTime();
        }

        if (start != null) {
            this.start = start;
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            this.start = calendar.getTime();
        }
        updateText();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxDate(Date maxDate) {
        if (maxDate != null) {
            this.maxDate = maxDate.getTime();
        }
    }

    private void updateText() {
        textStart.setText(Format.toHumanDate(start));
        textEnd.setText(Format.toHumanDate(end));
    }

    @OnClick({R.id.text_start, R.id.text_end}) void onTextClick(final View view) {
        if (view == textStart) {
            calendar.setTime(start);
        } else {
            calendar.setTime(end);
        }
        // Calendar.set changes only year, month and day, so the time of day taken from the edited
        // date is kept.
        DatePickerDialog.OnDateSetListener l = (datePicker, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            if (view == textStart) {
                start = calendar.getTime();
            } else {
                end = calendar.getTime();
            }
            updateText();
        };
        dialog = new DatePickerDialog(getContext(), l,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }

    /**
     * Dismisses a picker that is still open so it does not stay on screen after this dialog's
     * window goes away.
     */
    @Override public void onDetachedFromWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Listener {
        void onDateRangePicked(Date start, Date end);
    }
}
