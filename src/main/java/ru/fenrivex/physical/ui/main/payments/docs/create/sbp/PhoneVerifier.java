package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.text.TextUtils;

import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.model.TemplateField;

/**
 * A presenter whose form carries a phone number that needs a one-time-code check when the user
 * changes it: the phone is verified while it equals (digit for digit) the phone the form was
 * opened with.
 */
public interface PhoneVerifier<F extends AbstractDocumentFragment,
        P extends AbstractDocumentPresenter<F, M>,
        M extends AbstractTemplateModel> {

    M getModel();

    P getPresenter();

    /** Name of the phone field in the model and in its default values. */
    String getPhoneFieldName();

    /**
     * True when there is no model or no phone field, or when the entered phone has the same digits
     * as the phone the form was opened with.
     */
    default boolean isPhoneVerified() {
        M model = getModel();
        if (model == null) {
            return true;
        }
        TemplateField field = model.getFieldByName(getPhoneFieldName());
        if (field == null) {
            return true;
        }
        return TextUtils.equals(digits(model.getFieldValue(field)), digits(model.getFieldDefaultValue(field)));
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }
}
