/*
 * Defines a one-block form that asks for the current login, the current password and a new login,
 * and sends them as a petition rather than a payment. Builder adds the three edit fields.
 * onLayoutCreated switches them to show only error text and masks the password input.
 * getPaymentObject packs the three values into a PetitionsSaveRequest under the code
 * PETITION_CODE, using the field names as keys.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class ChangeLoginModel extends AbstractTemplateModel {

    /**
     * The same code is put into the request's itemCode and returned by getPetitionCode.
     */
    public static final String PETITION_CODE = "change_login";

    /**
     * These names identify the views, are the keys in the request map, and are listed by
     * getExcludedInfoFields.
     */
    public static final String FIELD_CURRENT_LOGIN = "currentLogin";
    public static final String FIELD_CURRENT_PASSWORD = "currentPassword";
    public static final String FIELD_NEW_LOGIN = "newLogin";

    protected ChangeLoginModel(Context context, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
    }

    @Override
    protected void onLayoutCreated(ViewGroup parent) {
        super.onLayoutCreated(parent);
        TEdit fieldCurrentLogin = (TEdit) getViewByFieldName(FIELD_CURRENT_LOGIN);
        // Each of the three fields gets only the error-visible flag.
        fieldCurrentLogin.setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE);

        TEdit fieldCurrentPassword = (TEdit) getViewByFieldName(FIELD_CURRENT_PASSWORD);
        fieldCurrentPassword.setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE);
        // The password field's input type is set to text with the password variation, so its
        // characters are masked.
        fieldCurrentPassword.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        ((TEdit) getViewByFieldName(FIELD_NEW_LOGIN)).setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE);
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        // The values are read by field name at call time, so an empty field is sent as whatever
        // getFieldValue returns for it.
        PetitionsSaveRequest req = new PetitionsSaveRequest();
        req.itemCode = PETITION_CODE;
        req.fields = new HashMap<>();
        req.fields.put(FIELD_CURRENT_LOGIN, getFieldValue(FIELD_CURRENT_LOGIN));
        req.fields.put(FIELD_CURRENT_PASSWORD, getFieldValue(FIELD_CURRENT_PASSWORD));
        req.fields.put(FIELD_NEW_LOGIN, getFieldValue(FIELD_NEW_LOGIN));
        return req;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // All three input names are returned in a new set on every call.
        Set<String> excl = new HashSet<>();
        excl.add(FIELD_CURRENT_LOGIN);
        excl.add(FIELD_CURRENT_PASSWORD);
        excl.add(FIELD_NEW_LOGIN);
        return excl;
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // No payment-template editing exists for this petition, so the method returns null.
        return null;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    public static class Builder extends AbstractTemplateModel.Builder<ChangeLoginModel> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChangeLoginModel build() {
            // All three edits sit in block 0, and none is given a validation rule.
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addEdit(FIELD_CURRENT_LOGIN, R.string.change_login_old_login)
                    .addEdit(FIELD_CURRENT_PASSWORD, R.string.change_login_password)
                    .addEdit(FIELD_NEW_LOGIN, R.string.change_login_new_login)
                    .buildBlock()
                    .build();
            return new ChangeLoginModel(context, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
