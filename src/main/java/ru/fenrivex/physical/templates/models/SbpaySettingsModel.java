/*
 * Builds and drives a settings form for the SBP pay wallet that picks a payer account and, when
 * the service is not yet enabled, a block for incoming-payment settings. The Builder lays out the
 * blocks and passes the resulting blocks and fields to the constructor, which registers binders
 * that fill the account pickers. onLayoutCreated then looks up and styles the field views, keeping
 * references that dispatchValueChanged, validateFields and getPaymentObject use later. The
 * settings switch, account and phone fields exist only when the model was built with enabled
 * false, so every reference to them can be null otherwise.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.templates.views.TPhoneEdit;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.fenrivex.physical.ui.widgets.PmPhoneEditField;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

import spike.utils.ResUtils;

public class SbpaySettingsModel extends AbstractTemplateModel {

    public static final String FIELD_ACCOUNT = "account";
    public static final String FIELD_ACCOUNT_INFO = "account_info";
    private static final String FIELD_SBP_SETTINGS = "sbpSettings";
    private static final String FIELD_SETTINGS_ENABLE = "enable";
    public static final String FIELD_SETTINGS_ACCOUNT = "settings_account";
    public static final String FIELD_SETTINGS_PHONE = "phone";
    public static final String FIELD_SETTINGS_PULL_ACCOUNT = "pullAccount";
    public static final String SBP_AGREEMENT_LINK = "sbpAgreementLink";
    public static final String TERM_AND_CONDITIONS_LINK = "termAndConditions";
    public static final String SBP_INFO_TEXT = "sbpInfoText";
    public static final String PETITION_CODE = "sbp_pay_add_wallet";
    private static final String TOKEN_INTENT_ID = "tokenIntentId";

    /**
     * These four settings views stay null when the settings block was not built, that is when
     * enabled is true.
     */
    private TInfo fieldSbpSettings;
    private TAssetPicker fieldAccount;
    private TSwitch fieldSettingsEnable;
    private TAssetPicker fieldSettingsAccount;
    private TPhoneEdit fieldSettingsPhone;

    protected SbpaySettingsModel(Context context, List<Asset<?>> assets, List<TemplateBlock> blocks,
            List<TemplateField> fields, boolean enabled, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        // The account picker receives the full asset list each time the base class binds data to
        // the FIELD_ACCOUNT view.
        dataBinders.put(FIELD_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));
        // The settings account picker only exists when the Builder added the settings block, which
        // happens under the same enabled == false condition.
        if (!enabled) {
            dataBinders.put(FIELD_SETTINGS_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));
        }
    }

    @Override
    protected void onLayoutCreated(ViewGroup container) {
        TInfo info = (TInfo) getViewByFieldName(FIELD_ACCOUNT_INFO);
        // Only the header of the account info field is shown, and its content view is hidden.
        info.getContent().setVisibility(View.GONE);

        fieldAccount = (TAssetPicker) getViewByFieldName(FIELD_ACCOUNT);
        fieldAccount.setCustomTitle(getContext().getString(R.string.asset_info_account));

        fieldSbpSettings = (TInfo) getViewByFieldName(FIELD_SBP_SETTINGS);
        fieldSettingsEnable = (TSwitch) getViewByFieldName(FIELD_SETTINGS_ENABLE);
        fieldSettingsAccount = (TAssetPicker) getViewByFieldName(FIELD_SETTINGS_ACCOUNT);
        fieldSettingsPhone = (TPhoneEdit) getViewByFieldName(FIELD_SETTINGS_PHONE);
        // Each lookup below is null-checked because the settings fields are absent when enabled is
        // true.
        if (fieldSbpSettings != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fieldSbpSettings.getHeader()
                    .getLayoutParams();
            // Indents the settings header by 56 dp on the left, converted to pixels, and keeps the
            // other three margins as they were.
            layoutParams.setMargins(ResUtils.dp2px(getContext(), 56f), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            fieldSbpSettings.getContent().setVisibility(View.GONE);
            fieldSbpSettings.getHeader().setLayoutParams(layoutParams);
        }
        if (fieldSettingsEnable != null) {
            fieldSettingsEnable.setTextSize(14f);
        }
        if (fieldSettingsAccount != null) {
            fieldSettingsAccount.setTitle(getContext().getString(R.string.me2me_confirm_settings_sbp_account_number));
            fieldSettingsAccount.setPayerMode(false);
        }
        if (fieldSettingsPhone != null) {
            fieldSettingsPhone.setMaskEnabled();
            fieldSettingsPhone.setValueFormatter(s -> PmPhoneEditField.normalizePhone(s, true));
        }
        // The link fields are added only when defaultValues holds their keys, so the instanceof
        // checks also cover a missing view.
        TemplateView termsView = getViewByFieldName(TERM_AND_CONDITIONS_LINK);
        if (termsView instanceof TInfo) {
            ((TInfo) termsView).getHeader().setVisibility(View.GONE);
            ((TInfo) termsView).getContent().setGravity(Gravity.END);
        }
        TemplateView agreementView = getViewByFieldName(SBP_AGREEMENT_LINK);
        if (agreementView instanceof TInfo) {
            ((TInfo) agreementView).getHeader().setVisibility(View.GONE);
            ((TInfo) agreementView).getContent().setGravity(Gravity.END);
        }
        TemplateView infoText = getViewByFieldName(SBP_INFO_TEXT);
        if (infoText instanceof TInfo) {
            ((TInfo) infoText).setMargins(0, 0, 0, 0);
            ((TInfo) infoText).setTextSize(14);
            ((TInfo) infoText).getContent().setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        super.dispatchValueChanged(fieldName, value);
        // Only the settings switch emits this field name, so the settings views are non-null here.
        // Turning the switch off locks the account and phone fields, and turning it on unlocks
        // them.
        if (FIELD_SETTINGS_ENABLE.equals(fieldName)) {
            boolean enabled = Boolean.parseBoolean(value);
            fieldSettingsAccount.setUserInteractionEnabled(enabled);
            fieldSettingsPhone.setUserInteractionEnabled(enabled);
        }
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest petition = new PetitionsSaveRequest();
        // Marks the petition for automatic saving and sends the token intent id exactly as it was
        // passed in defaultValues.
        petition.autoSave = true;
        petition.itemCode = PETITION_CODE;
        petition.fields = new HashMap<>();
        petition.fields.put(TOKEN_INTENT_ID, mDefaultValues.getString(TOKEN_INTENT_ID));
        Asset<?> account = fieldAccount.getSelectedAsset();
        // If no account is selected, the account key is left out of the request.
        if (account != null) {
            petition.fields.put(FIELD_ACCOUNT, account.accountNumber());
        }
        // The nested settings map is sent only when the switch exists. The selected settings
        // account number is written under both the account key and the pullAccount key.
        if (fieldSettingsEnable != null) {
            HashMap<String, Object> settings = new HashMap<>();
            settings.put(FIELD_SETTINGS_ENABLE, fieldSettingsEnable.getValue());
            settings.put(FIELD_SETTINGS_PHONE, fieldSettingsPhone.getValue());
            Asset<?> settingsAccount = fieldSettingsAccount.getSelectedAsset();
            if (settingsAccount != null) {
                settings.put(FIELD_ACCOUNT, settingsAccount.accountNumber());
                settings.put(FIELD_SETTINGS_PULL_ACCOUNT, settingsAccount.accountNumber());
            }
            petition.fields.put(FIELD_SBP_SETTINGS, settings);
        }
        return petition;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Extends the base class set with the link, header and info-text fields so that they are
        // treated as excluded info fields.
        Set<String> excluded = super.getExcludedInfoFields();
        excluded.add(SBP_AGREEMENT_LINK);
        excluded.add(TERM_AND_CONDITIONS_LINK);
        excluded.add(FIELD_SBP_SETTINGS);
        excluded.add(SBP_INFO_TEXT);
        excluded.add(FIELD_ACCOUNT_INFO);
        return excluded;
    }

    @Override
    public boolean validateFields() {
        boolean result = true;
        // The form stays invalid while the settings switch is off. Because of short-circuit
        // evaluation, the base field validation is skipped in that case, so only the switch error
        // appears.
        if (fieldSettingsEnable != null && !fieldSettingsEnable.getCurrentValue()) {
            fieldSettingsEnable.showError(getContext().getString(R.string.me2me_confirm_settings_turn_on));
            result = false;
        }
        return result && super.validateFields();
    }

    public String getTokenIntentId() {
        return mDefaultValues.getString(TOKEN_INTENT_ID);
    }

    public static class Builder extends AbstractTemplateModel.Builder<SbpaySettingsModel> {

        private List<Asset<?>> assets;
        private boolean enabled;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAssets(List<Asset<?>> assets) {
            // Copies the list, so later changes to the caller's list do not reach the model.
            this.assets = new ArrayList<>(assets);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public SbpaySettingsModel build() {
            // Block 0 holds the account info header and the payer account combo, and it is always
            // present.
            TemplateBuilder templateBuilder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addInfo(FIELD_ACCOUNT_INFO, R.string.sbpay_settings_account_title, 0)
                    .addAccountCombo(FIELD_ACCOUNT, R.string.asset_info_account)
                    .buildBlock();

            if (!enabled) {
                String settingsCaption = context.getString(R.string.sbp_transfer_allow_setting_block);
                TemplateBuilder.BlockBuilder switchGroup = templateBuilder
                        .addBlock(1, settingsCaption)
                        .addInfo(FIELD_SBP_SETTINGS, R.string.me2me_confirm_settings_turn_on, 0)
                        .addSwitch(FIELD_SETTINGS_ENABLE,
                                R.string.me2me_confirm_settings_inpayments_allowed_title)
                        .addAccountCombo(FIELD_SETTINGS_ACCOUNT,
                                R.string.me2me_confirm_settings_sbp_account_number);

                // The phone must match exactly eleven digits. Otherwise the
                // sbp_transfer_phone_error message applies.
                switchGroup = switchGroup.addPhoneEdit(FIELD_SETTINGS_PHONE,
                        R.string.sbp_settings_phone_title,
                        R.string.sbp_transfer_phone_hint,
                        AbstractTemplateModel.Rules.with(context)
                                .pattern("\\d{11}", R.string.sbp_transfer_phone_error));
                templateBuilder = switchGroup.buildBlock();
            }

            TemplateBuilder.BlockBuilder blockBuilder = templateBuilder
                    .addBlock(3);


            // The terms and agreement info fields are added only for keys present in
            // defaultValues. Their values come from there, since no title resource is given.
            if (defaultValues.containsKey(TERM_AND_CONDITIONS_LINK)) {
                blockBuilder = blockBuilder.addInfo(TERM_AND_CONDITIONS_LINK, 0, 0);
            }

            if (defaultValues.containsKey(SBP_AGREEMENT_LINK)) {
                blockBuilder = blockBuilder.addInfo(SBP_AGREEMENT_LINK, 0, 0);
            }

            TemplateBuilder builder = blockBuilder
                    .addInfo(SBP_INFO_TEXT, R.string.sbpay_agreements_info_text, 0)
                    .buildBlock();
            // build() must run before getBlocks and getFields so that the model receives the
            // finished layout.
            builder.build();
            return new SbpaySettingsModel(context, assets, builder.getBlocks(), builder.getFields(), enabled, defaultValues);
        }
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }
}
