package ru.fenrivex.physical.ui.ntfs.list;

import android.text.Html;

import java.util.Locale;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;
import ru.fenrivex.physical.utils.Format;

/**
 * One notification on its own screen: like a list row, but with the exact time.
 */
public class ViewMessageModelView extends ModelView<NotificationMessage> {

    public final String date;
    public final String title;
    public final String code;
    public final CharSequence message;

    public ViewMessageModelView(NotificationMessage model) {
        super(model);
        title = model.title;
        date = Format.convertDate(model.time, NotificationMessage.DATE_FORMAT, Format.FORMAT_STANDARD_DATETIME);
        message = Html.fromHtml(model.msgHtml != null ? model.msgHtml : "");
        // Shown as "№12: A1"; null when the message carries no code.
        code = model.code != null
                ? String.format(Locale.getDefault(), "№%d: %s", model.messageNumber, model.code)
                : null;
    }
}
