/*
 * Holds a mutable date range and a held amount for the date selector row, and formats them for
 * display. The setters keep startDate no later than endDate by swapping the bounds whenever a new
 * value would cross the other one.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.text.Spannable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;

class DateSelectorItem implements ICardTransactionItem {
    /**
     * The quoted prefixes are literal text, followed by the day number and the full month name in
     * the default locale.
     */
    private static final DateFormat START_DATE = new SimpleDateFormat("'С' d MMMM", Locale.getDefault());
    private static final DateFormat END_DATE = new SimpleDateFormat("'По' d MMMM", Locale.getDefault());

    public Date startDate;
    public Date endDate;
    public Double holdAmount;

    public DateSelectorItem (Date startDate, Date endDate, Double holdAmount) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.holdAmount = holdAmount;
    }

    // a start date after the end date swaps the range bounds
    public void setStartDate(Date date) {
        // For example, with the start at day 1 and the end at day 10, setStartDate(day 15) leaves
        // the start at day 10 and the end at day 15, and the previous start is dropped. A null
        // date throws.
        if (date.after(endDate)) {
            startDate = endDate;
            endDate = date;
            return;
        }

        startDate = date;
    }
    public Date getStartDate() {
        return startDate;
    }

    public String getStartDateString() {
        return START_DATE.format(startDate);
    }

    // an end date before the start date swaps the range bounds
    public void setEndDate(Date date) {
        // For example, with the start at day 5 and the end at day 10, setEndDate(day 2) leaves the
        // start at day 2 and the end at day 5, and the previous end is dropped.
        if (date.before(startDate)) {
            endDate = startDate;
            startDate = date;
            return;
        }

        endDate = date;
    }
    public Date getEndDate() {
        return endDate;
    }

    public String getEndDateString() {
        return END_DATE.format(endDate);
    }

    public Spannable getHoldAmount() {
        // holdAmount is unboxed, so it must not be null. It is always formatted as RUB, and only
        // values above zero get a leading +.
        return  Strings.addRedStar((holdAmount > 0 ? "+" : "") + Format.amount(holdAmount, "RUB"), false);
    }
}
