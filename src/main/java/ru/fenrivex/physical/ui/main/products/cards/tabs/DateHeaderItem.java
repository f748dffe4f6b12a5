package ru.fenrivex.physical.ui.main.products.cards.tabs;

import java.util.Date;

import ru.fenrivex.physical.utils.Format;

/**
 * The day above that day's transactions in a card statement.
 */
class DateHeaderItem implements ICardTransactionItem {

    public final Date date;
    public final String title;

    DateHeaderItem(Date date) {
        this.date = date;
        this.title = Format.toHumanDate(date);
    }

    /** Days are equal by date, so a day keeps its row id across reloads. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateHeaderItem && date.equals(((DateHeaderItem) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
