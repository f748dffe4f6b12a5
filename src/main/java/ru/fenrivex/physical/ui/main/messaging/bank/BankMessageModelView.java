/*
 * Wraps a BankMessage with the display strings a list row needs, all computed once at
 * construction: the formatted date, the subject and the body as plain text.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.BankMessage;

public class BankMessageModelView extends ModelView<BankMessage> {

    public final String date;
    public final String title;
    public final String message;

    public BankMessageModelView(BankMessage model) {
        super(model);

        date = Format.timestampToHumanDateExact(model.createDate);
        title = model.subject;
        // Image tags are stripped first, so <img src="a.png"/> is removed. Any left over get the
        // shared empty drawable, and toString drops all formatting. A null body stays null.
        message = model.content != null
                ? Html.fromHtml(model.content.replaceAll("<img.+?/(img)*?>", ""), new StubImageGetter(), null).toString()
                : null;
    }

    /**
     * Equal ids give equal hashes, which the adapter uses as item ids; the model id must not be
     * null.
     */
    @Override
    public int hashCode() {
        return getModel().id.hashCode();
    }

    private static class StubImageGetter implements Html.ImageGetter {

        private static final ShapeDrawable EMPTY_DRAWABLE = new ShapeDrawable();

        @Override
        public Drawable getDrawable(String source) {
            return EMPTY_DRAWABLE;
        }
    }
}
