/*
 * Prepares a NotificationMessage for one list row by computing the date text, the HTML body as
 * styled text and an optional code label once, so that binding a row only copies fields.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.text.Html;

import java.util.Locale;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;
import ru.fenrivex.physical.utils.Format;

public class ListMessageModelView extends ModelView<NotificationMessage> {

    public final String date, title, code;
    public final CharSequence message;

    public ListMessageModelView(NotificationMessage model) {
        super(model);
        title = model.title;
        date = Format.convertDate(model.time, NotificationMessage.DATE_FORMAT, Format.FORMAT_HUMAN_DATE);
        message = Html.fromHtml(model.msgHtml != null ? model.msgHtml : "");
        // With messageNumber 12 and code "A1" this gives "№12: A1". A null code leaves the field
        // null, and the row then hides its code view.
        code = (model.code != null) ? String.format(Locale.getDefault(), "№%d: %s", model.messageNumber, model.code) : null;
    }

}
