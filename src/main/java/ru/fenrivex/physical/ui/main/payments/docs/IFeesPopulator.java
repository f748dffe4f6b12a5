/*
 * Fills a container with one FieldInfoView per fee control in a draft. Each control's items are
 * read as keyed parts (name, amount, currency, error), and these decide the row's title and value.
 * The container is hidden when there are no fees.
 */
package ru.fenrivex.physical.ui.main.payments.docs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.TemplateControl;

public interface IFeesPopulator {

    default void populateFeesBlock(DocumentDraft draft, ViewGroup container, Context context) {
        // A null or empty fee list hides the whole block and adds no rows.
        if (draft.fee == null || draft.fee.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Clears earlier rows so that calling this again for the same container does not duplicate
        // fees.
        container.removeAllViews();

        for (TemplateControl controlFee : draft.fee) {
            FieldInfoView fee = new FieldInfoView(context);

            String name = null, amount = null, currency = null, error = null;
            for (TemplateControl.Item item : controlFee.items) {
                // The key is in item.value and the text is in item.description. Unknown keys are
                // ignored, and a repeated key keeps its last text.
                switch (item.value) {
                    case "name":
                        name = item.description;
                        break;
                    case "amount":
                        amount = item.description;
                        break;
                    case "currency":
                        currency = item.description;
                        break;
                    case "error":
                        error = item.description;
                        break;
                }
            }


            if (!TextUtils.isEmpty(name)) {
                fee.setFieldTitle(name);
            }

            // An amount is shown only together with its currency. Example: name "Fee", amount
            // "10", currency set gives the title "Fee" and a formatted value.
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(currency)) {
                fee.setFieldValue(Format.amount(amount, currency));
            }

            // An error replaces any formatted amount as the value.
            if (!TextUtils.isEmpty(error)) {
                fee.setFieldValue(error);
            }

            //если в услуге возвращена ошибка и нет заголовка, то показываем только ошибку без заголовка
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(error)) {
                fee.setFieldValue(error);
                fee.setFieldTitle(null);
            }

            // This runs last. A fee with name "X", no amount and no error shows "X" as the value
            // with no title.
            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(amount) && TextUtils.isEmpty(error)) {
                fee.setFieldValue(name);
                fee.setFieldTitle(null);
            }

            container.addView(fee);
        }
    }
}
