/*
 * Defines the form for changing the user's password, which is submitted as a petition. Builder
 * lays out the old password, the new password, its repeat and an info field. onLayoutCreated
 * captures these views and masks the three inputs. onPostInitialized then retitles the
 * new-password field and fills the info field with the policy text from the default values.
 * validateFields only compares the two new-password entries, and getPaymentObject packs the three
 * password values under the code PETITION_CODE.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

/**
 * Модель, описывающая изменение пароля пользователя
 */
public class ChangePasswordModel extends AbstractTemplateModel {

    public static final String PETITION_CODE = "change_pass";

    public static final String FIELD_OLD_PASSWORD = "oldPassword";
    public static final String FIELD_NEW_PASSWORD = "newPassword";
    public static final String FIELD_NEW_PASSWORD_REPEAT = "newPasswordRepeat";
    /**
     * The policy text arrives in the default values under this key as HTML. The same name also
     * identifies the info view.
     */
    public static final String FIELD_CHANGE_PASSWORD_POLICY_TEXT = "changePasswordPolicyText";

    /**
     * These views are set in onLayoutCreated and used by onPostInitialized and validateFields.
     */
    private TEdit fieldOldPassword;
    private TEdit fieldNewPassword;
    private TEdit fieldNewPasswordRepeat;
    private TInfo fieldChangePasswordPolicy;

    protected ChangePasswordModel(Context context, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
    }

    @Override
    protected void onLayoutCreated(ViewGroup parent) {
        super.onLayoutCreated(parent);

        fieldOldPassword = (TEdit) getViewByFieldName(FIELD_OLD_PASSWORD);
        fieldOldPassword.setIcon(R.drawable.ic_field_password);
        // All three inputs use the text class with the password variation, so typed characters are
        // masked. The repeat field gets a different icon from the other two.
        fieldOldPassword.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        fieldNewPassword = (TEdit) getViewByFieldName(FIELD_NEW_PASSWORD);
        fieldNewPassword.setIcon(R.drawable.ic_field_password);
        fieldNewPassword.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        fieldNewPasswordRepeat = (TEdit) getViewByFieldName(FIELD_NEW_PASSWORD_REPEAT);
        fieldNewPasswordRepeat.setIcon(R.drawable.ic_field_confirm);
        fieldNewPasswordRepeat.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        fieldChangePasswordPolicy = (TInfo) getViewByFieldName(FIELD_CHANGE_PASSWORD_POLICY_TEXT);
    }

    @Override
    protected void onPostInitialized() {
        super.onPostInitialized();

        // The new-password title is replaced with the new-password string followed by a red star.
        fieldNewPassword.setTitle(
                Strings.addRedStarAfter(getContext().getString(R.string.change_password_new_password), true));

        // The policy HTML is read from mDefaultValues and converted with Html.fromHtml. A red star
        // is then added before it is shown in 14sp text.
        Spannable policyText = Strings.addRedStar(
                Html.fromHtml(mDefaultValues.getString(FIELD_CHANGE_PASSWORD_POLICY_TEXT)), true);

        fieldChangePasswordPolicy.getContent().setText(policyText);
        fieldChangePasswordPolicy.getContent().setTextSize(14);
    }

    @Override
    public boolean validateFields() {
        // The result depends only on this comparison, which is exact and case-sensitive. For
        // example, "Pass1" and "pass1" fail, and two empty fields pass.
        String newPassword = fieldNewPassword.getValue();
        String newPasswordRepeat = fieldNewPasswordRepeat.getValue();

        // Пароли не совпадают
        if (!newPassword.equals(newPasswordRepeat)) {
            fieldNewPasswordRepeat.setError(R.string.change_password_err_confirm);
            // Focus moves to the repeat field so the user can retype it next to the error.
            fieldNewPasswordRepeat.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        // The request carries all three password values, including the repeat, keyed by their
        // field names.
        PetitionsSaveRequest req = new PetitionsSaveRequest();
        req.itemCode = PETITION_CODE;
        req.fields = new HashMap<>();
        req.fields.put(FIELD_OLD_PASSWORD, getFieldValue(FIELD_OLD_PASSWORD));
        req.fields.put(FIELD_NEW_PASSWORD, getFieldValue(FIELD_NEW_PASSWORD));
        req.fields.put(FIELD_NEW_PASSWORD_REPEAT, getFieldValue(FIELD_NEW_PASSWORD_REPEAT));
        return req;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Besides the three inputs, the policy text field is also returned in this set.
        Set<String> excl = new HashSet<>();
        excl.add(FIELD_OLD_PASSWORD);
        excl.add(FIELD_NEW_PASSWORD);
        excl.add(FIELD_NEW_PASSWORD_REPEAT);
        excl.add(FIELD_CHANGE_PASSWORD_POLICY_TEXT);
        return excl;
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // There is no payment template to edit, so the method returns null.
        return null;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    public static class Builder extends AbstractTemplateModel.Builder<ChangePasswordModel> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChangePasswordModel build() {
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addEdit(FIELD_OLD_PASSWORD, R.string.change_password_old_password)
                    .addEdit(FIELD_NEW_PASSWORD, R.string.change_password_old_password)
                    .addEdit(FIELD_NEW_PASSWORD_REPEAT, R.string.change_password_new_password_confirm)
                    .addInfo(FIELD_CHANGE_PASSWORD_POLICY_TEXT, 0, 0)
                    .buildBlock()
                    .build();
            return new ChangePasswordModel(context, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
