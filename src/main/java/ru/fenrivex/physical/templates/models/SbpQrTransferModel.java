/*
 * Builds and drives the form for paying by an SBP QR code. The Builder always lays out payee,
 * bank, amount and message. When SBP is not allowed it also adds a settings block (info, switch,
 * account combo, phone) and, if the defaults hold a tariff link, a tariff block. The model locks
 * the read-only fields after layout, links the settings fields to each other through
 * dispatchValueChanged, and assembles a c2b_sbp petition from the defaults and the chosen assets.
 * The sbpAllowed flag, fixed at construction, decides whether the settings views are looked up,
 * checked and sent; when it is true those references stay null.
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
import java.util.Map;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TButton;
import ru.fenrivex.physical.templates.views.TCountryPhoneEdit;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

import spike.utils.ResUtils;

/**
 * Шаблон перевода по QR коду СБП.
 */
public class SbpQrTransferModel extends AbstractTemplateModel implements View.OnClickListener {

    public static final String PETITION_CODE = "c2b_sbp";  // код запроса для проведения оплаты

    /**
     * Key of the nested subscription map in the petition fields; it is also left out of the info
     * fields.
     */
    public static final String FIELD_QR_SUBSCRIPTION = "qrSubscription";
    public static final String FIELD_SUBSCRIPTION_ENABLE = "subscriptionEnable";
    public static final String FIELD_SUBSCRIPTION_PURPOSE = "subscriptionPurpose";
    public static final String FIELD_MAX_AMOUNT = "maxAmount";

    public static final String QRC_TYPE = "qrcType";                            // тип QR-кода [qrstat|qrdyn]
    private static final String QRC_TYPE_STAT = "qrstat";                       // статический QR-код - сумма определена
    private static final String FIELD_MERCHANT_NAME = "merchantName";
    public static final String QRC_ID = "qrcId";                                // идентификатор QR-кода
    public static final String REDIRECT_URL = "redirectUrl";                    // адрес перенаправления
    public static final String PAYEE_NAME_FIELD = "payeeName";                  // получатель
    public static final String BANK_NAME_FIELD = "bankName";                    // банк получателя
    public static final String MESSAGE_TO_PAYEE_FIELD = "message";              // сообщение получателю
    public static final String FORM_TARIFF_LINK = "tariff_link";                // ссылка на тарифы

    // поля настройки СБП
    public static final String FIELD_SETTINGS_INFO = "settingsInfo";            // сервисное сообщение для настройки
    public static final String FIELD_SETTINGS_DEFAULT_ACCOUNT = "account";      // счет зачисления
    public static final String FIELD_SETTINGS_PHONE = "phone";                  // Телефон
    public static final String FIELD_SETTINGS_SWITCH = "enable";                // настройка включена?
    public static final String FIELD_SETTINGS_DEFAULT_PULL_ACCOUNT = "pullAccount"; // счет списания
    private static final String SBP_SETTINGS = "sbpSettings";                   // объект с настройками, который передается при проведении оплаты
    public static final String BUTTON_SETTINGS = "settings";
    public static final String BUTTON_CANCEL = "cancel";
    /**
     * When false, the settings block exists and its values go into the petition under sbpSettings.
     * When true, those views are never looked up, so the settings fields below stay null.
     */
    private final boolean sbpAllowed;

    private TAmount maxAmountField;
    private TSwitch subscriptionEnableField;
    private TEdit subscriptionPurposeField;
    /**
     * Assigned only in addSbpSettingsFields, which is why dispatchValueChanged null-checks these
     * references before using them.
     */
    private TInfo fieldSettingsInfo;
    private AssetPicker fieldDefaultAccount;
    private TCountryPhoneEdit fieldSettingsPhone;
    private TSwitch fieldSettingsSwitch;

    /**
     * The payer picker always receives the asset list. The settings account picker gets it only
     * when SBP is not allowed, because the Builder creates that field only then.
     */
    protected SbpQrTransferModel(Context context, List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, boolean sbpAllowed, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.sbpAllowed = sbpAllowed;

        dataBinders.put("payer.account", (model, view) -> ((AssetPicker) view).setAssets(assets));
        if (!sbpAllowed)
            dataBinders.put(FIELD_SETTINGS_DEFAULT_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));

    }


    @Override
    protected void onLayoutCreated(ViewGroup layout) {
        // The amount stays editable only when qrcType equals "qrstat", ignoring case. A missing
        // qrcType falls back to "", which does not match, so the amount is locked.
        boolean isStaticQR = QRC_TYPE_STAT.equalsIgnoreCase(mDefaultValues.getString(QRC_TYPE, ""));
        getViewByFieldName(BANK_NAME_FIELD).setUserInteractionEnabled(false);
        getViewByFieldName(PAYEE_NAME_FIELD).setUserInteractionEnabled(false);
        getViewByFieldName("amount").setUserInteractionEnabled(isStaticQR);
        getViewByFieldName(MESSAGE_TO_PAYEE_FIELD).setUserInteractionEnabled(false);

        // Only the pull-account picker is null-checked below. The account picker is used directly,
        // because the Builder adds it whenever sbpAllowed is false.
        TAssetPicker assetPickerFrom = (TAssetPicker) getViewByFieldName(FIELD_SETTINGS_DEFAULT_PULL_ACCOUNT);
        TAssetPicker assetPickerTo = (TAssetPicker) getViewByFieldName(FIELD_SETTINGS_DEFAULT_ACCOUNT);

        if (!sbpAllowed) {
            // если СБП не настроен
            if (assetPickerFrom != null) {
                assetPickerFrom.setPayerAccountRes(R.string.sbp_qr_transfer_settings_pull_account);
                assetPickerFrom.setPayerCardRes(R.string.sbp_qr_transfer_settings_pull_account);
            }
            assetPickerTo.setPayerAccountRes(R.string.sbp_qr_transfer_settings_account);
            assetPickerTo.setPayerCardRes(R.string.sbp_qr_transfer_settings_account);
        }

        // Runs after the picker labels are set and only in the same not-allowed case, so every
        // settings view it casts exists.
        if (!sbpAllowed)
            addSbpSettingsFields();
    }

    /**
     * Добавляем поля настройки СБП
     */
    private void addSbpSettingsFields() {
        //---- fieldSettingsInfo
        fieldSettingsInfo = (TInfo) getViewByFieldName(FIELD_SETTINGS_INFO);

        // Sets only the left margin to 0 and keeps the others. The same params object is then
        // given to both the header and the content, so they share one layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fieldSettingsInfo.getHeader().getLayoutParams();
        params.setMargins(ResUtils.dp2px(getContext(), 0), params.topMargin, params.rightMargin, params.bottomMargin);
        fieldSettingsInfo.getHeader().setLayoutParams(params);
        fieldSettingsInfo.getContent().setLayoutParams(params);

        //---- fieldDefaultAccount
        fieldDefaultAccount = (AssetPicker) getViewByFieldName(FIELD_SETTINGS_DEFAULT_ACCOUNT);

        //---- fieldSettingsPhone
        fieldSettingsPhone = (TCountryPhoneEdit) getViewByFieldName(FIELD_SETTINGS_PHONE);
        // For RU, the mask has ten X slots, input is capped at 10, and the country rule needs
        // exactly 10 digits. The two added rules require a non-empty value of 1 to 15 characters.
        fieldSettingsPhone.setMask("(XXX) XXX-XX-XX", "RU");
        fieldSettingsPhone.setMaxLength(10, "RU");
        fieldSettingsPhone.setRule(ruleLength(10, 10, getContext().getString(R.string.phone_error)), "RU");
        fieldSettingsPhone.addRule(ruleNotEmpty(getContext().getString(R.string.phone_error)));
        fieldSettingsPhone.addRule(ruleLength(1, 15, getContext().getString(R.string.phone_error)));

        // Checks the same default key the Builder uses to add the tariff block, so the cast view
        // is present whenever this branch runs.
        if (mDefaultValues.containsKey(FORM_TARIFF_LINK)) {
            TInfo tariffInfo = (TInfo) getViewByFieldName(FORM_TARIFF_LINK);
            tariffInfo.getContent().setGravity(Gravity.END);
        }

        //---- fieldSettingsSwitch
        fieldSettingsSwitch = (TSwitch) getViewByFieldName(FIELD_SETTINGS_SWITCH);
        fieldSettingsSwitch.setValue(true); // по умолчанию настройка включена
        fieldSettingsSwitch.setTextSize(14);
        // Sending the switch's initial value through dispatchValueChanged enables the settings
        // account picker to match the switch, which starts switched on.
        dispatchValueChanged(FIELD_SETTINGS_SWITCH, fieldSettingsSwitch.getValue());
    }

    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        if (FIELD_SUBSCRIPTION_ENABLE.equals(fieldName)) {
            boolean enabled = Boolean.parseBoolean(value);
            if (subscriptionPurposeField != null)
                subscriptionPurposeField.setViewVisible(enabled);
            if (maxAmountField != null)
                maxAmountField.setViewVisible(enabled);
        } else if (FIELD_SETTINGS_SWITCH.equals(fieldName)) {
            boolean enabled = Boolean.parseBoolean(value);
            if (fieldDefaultAccount != null)
                fieldDefaultAccount.setUserInteractionEnabled(enabled);
        } else if ("payer.account".equalsIgnoreCase(fieldName)) {
            /*
            если настройка СБП включена, выбранный счет плательщика
            подставляем в счет настройки СБП
             */
            if (!(fieldSettingsSwitch == null || !fieldSettingsSwitch.getCurrentValue())) {
                fieldDefaultAccount.setValue(value);
            }
        } else {
            super.dispatchValueChanged(fieldName, value);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click target must be a TButton. Each listener receives the button's field name
        // with the value "clicked"; for example, the settings button yields ("settings",
        // "clicked").
        TButton tButton = (TButton) v;
        String fieldName = tButton.getField().name;
        for (TemplateModel.EventListener listener : mEventListeners) {
            listener.onFieldValueChanged(fieldName, "clicked");
        }
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Adds the tariff link and the subscription key to the base set, so neither appears among
        // the info fields.
        Set<String> fields = super.getExcludedInfoFields();
        fields.add(FORM_TARIFF_LINK);
        fields.add(FIELD_QR_SUBSCRIPTION);
        return fields;
    }

    @Override
    public boolean validateFields() {
        boolean valid = true;

        // If SBP is not allowed and the user turned the switch off, the error is shown on the
        // switch. The && below then short-circuits, so the base validation is skipped.
        if (!sbpAllowed && !fieldSettingsSwitch.getCurrentValue()) {
            // если сбп не включен и настройка выключена
            fieldSettingsSwitch.showError(getContext().getString(R.string.me2me_confirm_settings_turn_on));
            valid = false;
        }

        return valid && super.validateFields();
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest data = new PetitionsSaveRequest();
        data.autoSave = true;
        data.itemCode = PETITION_CODE;
        data.fields = new HashMap<>();
        // An absent qrcId is sent as "".
        data.fields.put(QRC_ID, mDefaultValues.getString(QRC_ID, ""));
        data.fields.put("payerAccountNumber", getSelectedAsset().accountNumber());
        data.fields.put("currency", getSelectedAsset().currency());
        data.fields.put("amount", getAmount());

        if (!sbpAllowed) {
            Map<String, Object> sbpSettings = new HashMap<>();
            // One selected asset fills both the account and pullAccount keys. If nothing is
            // selected, both keys are left out, while phone and switch are still sent.
            Asset pullAccount = fieldDefaultAccount.getSelectedAsset();
            if (pullAccount != null) {
                sbpSettings.put(FIELD_SETTINGS_DEFAULT_ACCOUNT, pullAccount.accountNumber());
                sbpSettings.put(FIELD_SETTINGS_DEFAULT_PULL_ACCOUNT, pullAccount.accountNumber());
            }
            // The phone is taken in its formatted form, not the raw digits.
            sbpSettings.put(FIELD_SETTINGS_PHONE, fieldSettingsPhone.getPrettyValue());
            sbpSettings.put(FIELD_SETTINGS_SWITCH, getFieldValue(FIELD_SETTINGS_SWITCH));
            data.fields.put(SBP_SETTINGS, sbpSettings);
        }

        if (subscriptionEnableField != null && subscriptionEnableField.getCurrentValue()) {
            Map<String, Object> subscription = new HashMap<>();
            // The merchant name comes from the payeeName default. maxAmount is included only when
            // the amount field returns a non-null value.
            subscription.put(FIELD_MERCHANT_NAME, mDefaultValues.getString(PAYEE_NAME_FIELD));
            subscription.put(FIELD_SUBSCRIPTION_PURPOSE, subscriptionPurposeField.getValue());
            Double amount = maxAmountField.getAmount();
            if (amount != null) {
                subscription.put(FIELD_MAX_AMOUNT, amount);
            }
            data.fields.put(FIELD_QR_SUBSCRIPTION, subscription);
        }

        return data;
    }

    public String getRedirectUrl() {
        // Bundle.getString returns null when the key is absent, so callers get null if no redirect
        // URL was supplied.
        return mDefaultValues.getString(REDIRECT_URL);
    }

    public String getQrcId() {
        return mDefaultValues.getString(QRC_ID, "");
    }

    @Override
    public void setUserInteractionEnabled(boolean editable) {
        super.setUserInteractionEnabled(editable);
        if (subscriptionPurposeField != null) {
            subscriptionPurposeField.setUserInteractionEnabled(false);
            subscriptionPurposeField.setValueColor(getContext().getResources().getColor(R.color.colorSecondary));
        }
    }

    @Override
    public TemplateView getFieldByErrorCode(String code) {
        // Any error code containing "payer" is routed to the payer account field; for example,
        // "payerAccountNumber" resolves to "payer.account".
        if (code.contains("payer")) {
            return super.getFieldByErrorCode("payer.account");
        } else {
            return super.getFieldByErrorCode(code);
        }
    }

    public String getSbpOperationId() {
        return mDefaultValues.getString(QRC_ID, "");
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    /**
     * sbpAllowed defaults to false, so unless setSbpState(true) is called the settings block is
     * built. Assets default to an empty list.
     */
    public static final class Builder extends AbstractTemplateModel.Builder<SbpQrTransferModel> {
        private static final String QRC_TYPE_DYN = "qrdyn";
        private boolean sbpAllowed;
        private List<Asset<?>> assets = new ArrayList<>();

        public Builder(Context context) {
            super(context);
        }

        public void setSbpState(boolean sbpAllowed) {
            this.sbpAllowed = sbpAllowed;
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        @Override
        public SbpQrTransferModel build() {
            TemplateBuilder templateBuilder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addEdit(PAYEE_NAME_FIELD, R.string.payments_payee)
                    .addEdit(BANK_NAME_FIELD, R.string.sbp_transfer_payee_bank)
                    .addAmountEdit()
                    .addEdit(MESSAGE_TO_PAYEE_FIELD, R.string.sbp_transfer_message_to_payee)
                    .buildBlock();

            // The settings block gets index 2 and the optional tariff block index 3; the main
            // block is index 0.
            if (!sbpAllowed) {
                // если СБП не настроено, добавляем форму с возможностью настройки
                templateBuilder = templateBuilder
                        .addBlock(2, context.getString(R.string.sbp_transfer_allow_setting_block))
                        .addInfo(FIELD_SETTINGS_INFO, R.string.me2me_confirm_settings_turn_on, 0)
                        .addSwitch(FIELD_SETTINGS_SWITCH, R.string.me2me_confirm_settings_inpayments_allowed_title)
                        .addAccountCombo(FIELD_SETTINGS_DEFAULT_ACCOUNT, R.string.sbp_qr_transfer_settings_pull_account)
                        .addCountryPhoneEdit(FIELD_SETTINGS_PHONE, R.string.sbp_qr_transfer_settings_phone, 0, null)
                        .buildBlock();
                if (defaultValues.containsKey(FORM_TARIFF_LINK))
                    templateBuilder = templateBuilder.addBlock(3)
                            .addInfo(FORM_TARIFF_LINK, 0, 0)
                            .buildBlock();
            }


            // build() runs before getBlocks and getFields are read for the model.
            templateBuilder.build();
            return new SbpQrTransferModel(context, assets, templateBuilder.getBlocks(), templateBuilder.getFields(), sbpAllowed, defaultValues);
        }
    }
}
