package ru.fenrivex.physical.ui.main.history;

import java.util.Date;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;

/**
 * The day heading a group of operations in the history, e.g. "5 марта 2024". A missing date gives
 * an empty heading.
 */
public class HeaderModelView extends ModelView<Date> {

    public final String text;

    public HeaderModelView(Date date) {
        super(date);
        this.text = Format.toHumanDate(date);
    }
}
