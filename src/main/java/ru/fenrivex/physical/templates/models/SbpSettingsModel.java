/*
 * Builds and drives the form for editing SBP transfer settings, sent as the update_sbp_settings
 * petition. The Builder lays out an allowed switch, a credit-account combo and a phone edit, plus
 * a tariff block when the defaults contain a tariff link. onLayoutCreated stores the views and
 * configures the phone and switch; onPostInitialized then switches the account picker out of payer
 * mode. Each value change re-syncs the editability of the phone and account picker with the
 * switch. fillPetitionFields reads the three views into the petition.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TCountryPhoneEdit;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Шаблон настройки переводов по СБП
 */

public class SbpSettingsModel extends AbstractCustomPetitionModel {

    public static final String PETITION_CODE = "update_sbp_settings";  // код запроса для сохранения настроек

    public static final String SELF_PHONE = "self_phone";
    public static final String DEFAULT_ACCOUNT = "defaultAccountNumber";  //счет зачисления на который будут приходить переводы
    public static final String DEFAULT_PULL_ACCOUNT = "defaultPullAccountNumber"; // счет списания
    public static final String INPAYMENTS_ALLOWED = "inpaymentsAllowed";
    public static final String PHONE = "phone";
    public static final String ALLOWED = "allowed";
    public static final String FORM_TARIFF_LINK = "tariff_link";

    /**
     * Assigned in onLayoutCreated and later used without null checks, so dispatchValueChanged and
     * fillPetitionFields rely on the layout having been created first.
     */
    private TAssetPicker fieldDefaultAccount;
    private TSwitch fieldAllowed;
    private TCountryPhoneEdit fieldPhone;

    private SbpSettingsModel(Context context, List<Asset<?>> assets,
                             List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        // Gives the account picker the asset list the Builder received.
        dataBinders.put(DEFAULT_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));
    }

    @Override
    protected void onLayoutCreated(ViewGroup layout) {

        fieldDefaultAccount = (TAssetPicker) getViewByFieldName(DEFAULT_ACCOUNT);

        fieldAllowed = (TSwitch) getViewByFieldName(ALLOWED);
        setupSwitchField(fieldAllowed);

        fieldPhone = (TCountryPhoneEdit) getViewByFieldName(PHONE);
        // Uses the same phone rules as the QR payment form: a ten-slot RU mask with exactly 10
        // digits for RU, plus non-empty and 1 to 15 characters generally.
        fieldPhone.setMask("(XXX) XXX-XX-XX", "RU");
        fieldPhone.setMaxLength(10, "RU");
        fieldPhone.setRule(ruleLength(10, 10, getContext().getString(R.string.phone_error)),"RU");
        fieldPhone.addRule(ruleNotEmpty(getContext().getString(R.string.phone_error)));
        fieldPhone.addRule(ruleLength(1, 15, getContext().getString(R.string.phone_error)));

        if (mDefaultValues.containsKey(FORM_TARIFF_LINK)) {
            TInfo tariffInfo = (TInfo) getViewByFieldName(FORM_TARIFF_LINK);
            tariffInfo.getContent().setGravity(Gravity.END);
        }
    }

    @Override
    public void onPostInitialized() {
        fieldDefaultAccount.setPayerMode(false);
        fieldDefaultAccount.setTitle(getContext().getString(R.string.sbp_settings_account_title));
    }

    private void setupSwitchField(TSwitch field) {
        // Clears the switch's visibility flags, hides its icon and sets the title color.
        field.setVisibilityFlags(0);
        field.setIconEnabled(false);
        field.setTitleColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void dispatchValueChanged(String name, String value) {
        // The phone becomes editable only for the value "true", ignoring case. Any other value,
        // null included, locks it.
        if (ALLOWED.equalsIgnoreCase(name)) {
            if ("true".equalsIgnoreCase(value)) {
                fieldPhone.setUserInteractionEnabled(true);
            } else {
                fieldPhone.setUserInteractionEnabled(false);
            }
        }

        // Runs on every field change, not just the switch. It keeps the account picker's
        // editability equal to the switch's current value.
        fieldDefaultAccount.setUserInteractionEnabled(fieldAllowed.getCurrentValue());
        super.dispatchValueChanged(name, value);
    }

    @Override
    protected void fillPetitionFields(CustomPetitionFields fields) {
        // One picker value is sent as both the credit and debit account. The switch value is
        // likewise sent under both inpaymentsAllowed and allowed.
        fields.add(DEFAULT_ACCOUNT, fieldDefaultAccount.getValue());
        fields.add(DEFAULT_PULL_ACCOUNT, fieldDefaultAccount.getValue());
        fields.add(INPAYMENTS_ALLOWED, fieldAllowed.getValue());
        fields.add(ALLOWED, fieldAllowed.getValue());
        fields.add(PHONE, fieldPhone.getValue());
    }

    public boolean isPhoneVerified() {
        // True when the entered phone equals the phone passed in the defaults. TextUtils.equals
        // also treats two nulls as equal.
        return TextUtils.equals(fieldPhone.getValue(), mDefaultValues.getString(PHONE));
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    public static class Builder extends AbstractTemplateModel.Builder<SbpSettingsModel> {

        private List<Asset<?>> assets = new ArrayList<>();

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        @Override
        public SbpSettingsModel build() {

            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(1)
                    .addSwitch(ALLOWED, R.string.sbp_allow_title)
                    .addAccountCombo(DEFAULT_ACCOUNT, R.string.sbp_settings_account_title)
                    .addCountryPhoneEdit(PHONE, R.string.sbp_settings_phone_title, 0, null)
                    .buildBlock();
            // The tariff block gets index 2, after the settings block at index 1.
            if (defaultValues.containsKey(FORM_TARIFF_LINK))
                builder = builder.addBlock(2)
                        .addInfo(FORM_TARIFF_LINK, 0, 0)
                        .buildBlock();

            builder.build();
            return new SbpSettingsModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }

    }
}
