package ru.fenrivex.physical.ui.main.messaging.customer;

import android.text.Html;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.BankMessage;

/**
 * Display strings for one message the customer sent to the bank, computed once.
 */
public class CustomerMessageModelView extends ModelView<BankMessage> {

    public final String date;
    public final String title;
    public final String message;

    public CustomerMessageModelView(BankMessage model) {
        super(model);

        date = Format.timestampToHumanDateExact(model.createDate);
        title = model.subject;
        // The list shows the text only; images are dropped before the HTML is flattened.
        message = model.content != null
                ? Html.fromHtml(model.content.replaceAll("<img.+?/(img)*?>", "")).toString()
                : null;
    }

    @Override
    public int hashCode() {
        // The server id alone, so the adapter's stable item id follows the message.
        return getModel().id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomerMessageModelView
                && ((CustomerMessageModelView) obj).getModel().id.equals(getModel().id);
    }
}
