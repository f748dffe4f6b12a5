/*
 * Date input built on the edit field: the text box ignores typing and opens a DatePickerDialog on
 * tap, and the chosen Date is the single source of truth. The display text comes from
 * Format.toHumanDate, while getCurrentValue and setCurrentValue read and write strings through a
 * separate, replaceable dateFormat. Optional min and max bounds are normalised and clamp the
 * selection whenever either is set, and are also passed to the picker.
 */
package ru.fenrivex.physical.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Format;

public class PmDateField extends PmEditField {

    private DatePickerDialog dialog;
    /**
     * Starts at the moment of construction, so a new field shows today's date until a value is
     * set.
     */
    private Date selected = new Date();
    /**
     * Used only for the string value exchanged through getCurrentValue and setCurrentValue; the
     * visible text always uses Format.toHumanDate.
     */
    private DateFormat dateFormat = Format.FORMAT_STANDARD;
    private Date minDate = null;
    private Date maxDate = null;
    private final PmEditText editText;

    public PmDateField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.drawable.ic_field_date);

        editText = getEditText();
        // With no key listener and no focus, a tap goes to the click listener and opens the picker
        // instead of a keyboard.
        editText.setKeyListener(null);
        editText.setOnClickListener(v -> showDatePicker());
        editText.setFocusable(false);
        editText.setBackgroundResource(Drawables.getSelectableItemBackground(getContext()));

        // Fills the text right away so the field never appears empty.
        setDateValue(selected);
    }

    public PmDateField(Context context) {
        this(context, null);
    }

    @Override
    public void setCurrentValue(String value) {
        // Null or unparsable strings are ignored and the previous date stays selected.
        if (value == null)  {
            return;
        }
        Date newValue;
        try {
            newValue = dateFormat.parse(value);
        } catch (ParseException e) {
            return;
        }
        if (newValue != null) {
            setDateValue(newValue);
        }
    }

    public void setDateValue(Date value) {
        selected = value;
        updateView();
    }

    public Date getSelectedDate() {
        return selected;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        // Each setter re-checks the bounds, so setting a bound after the value can move the
        // current selection.
        correctDateBounds();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        correctDateBounds();
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public String getCurrentValue() {
        // Formatted with dateFormat, not with the human-readable display format.
        return selected == null ? "" : dateFormat.format(selected);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing here keeps an open dialog from outliving the view's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    private void correctDateBounds() {
        // Перепутанные границы меняются местами, выбранная дата прижимается к диапазону.
        if (maxDate != null && minDate != null && minDate.after(maxDate)) {
            // Swapping calls setTime on the stored Date objects, so min and max keep their
            // identities but exchange timestamps: min 200 and max 100 become min 100 and max 200,
            // and a selection at 50 is then clamped to the min object itself.
            long temp = minDate.getTime();
            minDate.setTime(maxDate.getTime());
            maxDate.setTime(temp);
        }
        if (selected != null && minDate != null && selected.before(minDate)) {
            setDateValue(minDate);
        } else if (selected != null && maxDate != null && selected.after(maxDate)) {
            setDateValue(maxDate);
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The calendar starts from the selected date, and the listener overwrites only year, month
        // and day, so the previous time of day is kept.
        calendar.setTime(selected);

        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear from the picker is zero-based, the same as Calendar.MONTH, so no
            // adjustment is needed.
            calendar.set(year, monthOfYear, dayOfMonth);
            setDateValue(calendar.getTime());
        };
        // Stored in a field so onDetachedFromWindow can dismiss it.
        dialog = new DatePickerDialog(
                getContext(),
                R.style.Datepicker,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        if (minDate != null) {
            // Picker bounds are epoch milliseconds; values outside them cannot be chosen in the
            // dialog.
            datePicker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        dialog.show();
    }

    protected void updateView() {
        String date = Format.toHumanDate(selected);
        editText.setText(date);
    }
}
