/*
 * Drives a two-step phone-number transfer form for the fast payments system, and a settings
 * variant of it. The Builder picks the blocks: a self-transfer link when transfers are allowed, or
 * a settings block when they are not. It then builds the model with a shared block of continue
 * button, payee bank, amount and purpose. In step one the user enters a phone and payer account,
 * and the continue button asks the presenter for the payee's default bank.
 * onPayeeDefaultBankLoaded then locks step one, stores the operation id and reveals the step-two
 * fields. clear() returns to step one, and the presenter is attached only while the root view is
 * on screen.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TButton;
import ru.fenrivex.physical.templates.views.TCombo;
import ru.fenrivex.physical.templates.views.TCountryPhoneEdit;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;
import ru.isfront.apijson.sbp.dto.SbpBankInfo;
import ru.isfront.apijson.sbp.http.requests.SbpValidateTransferRequest;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.i.I;
import spike.utils.ResUtils;

/**
 * Acts as its own button click listener and as the presenter's view, so the presenter pushes
 * results and errors straight back into it.
 */
public class SbpTransferModel extends AbstractTransferTemplateModel
        implements View.OnClickListener, PresenterView {

    public static final String BUTTON_FIELD = "button";
    private final static String MESSAGE_TO_PAYEE_FIELD = "purpose";
    public static final String PETITION_CODE = "sbp";
    public static final String PAYEE_BANK_FIELD = "sbpPayeeBankId";
    public static final String PHONE_FIELD = "phone";
    public static final String SELF_FIELD = "self_transfer";
    public static final String FORM_TARIFF_LINK = "tariff_link";

    public static final String BUTTON_SETTINGS = "settings";
    public static final String FIELD_SETTINGS_INFO = "settingsInfo";
    public static final String FIELD_SETTINGS_SWITCH = "allowed";
    public static final String FIELD_SETTINGS_DEFAULT_ACCOUNT = "defaultAccountNumber";
    public static final String FIELD_SETTINGS_PHONE = "settingsPhone";
    public static final String FIELD_GUID = "guid";

    /**
     * Filled by App.injector() in the constructor; it must be injected before the attach listener
     * below can run.
     */
    @Inject
    SbpTransferModelPresenter presenter;

    private static final String MASK = "(XXX) XXX-XX-XX";
    /**
     * Bank id returned by the last default-bank lookup; dispatchValueChanged compares the selected
     * bank against it to show the default-bank hint.
     */
    private String defaultBankId = null;
    /**
     * Original index of the bank item last moved to the top of the combo, so the next lookup can
     * put it back; null when nothing was moved, -1 when the last lookup found no match.
     */
    private Integer lastIndex = null;

    private TButton continueButton;

    private TAssetPicker payerField;
    private TInfo selfField;
    private TCountryPhoneEdit phoneField;
    private TCombo payeeBankField;

    private TInfo fieldSettingsInfo;
    private TSwitch fieldSettingsSwitch;
    private TAssetPicker fieldDefaultAccount;
    private TCountryPhoneEdit fieldSettingsPhone;

    /**
     * Id of the transfer operation from the default-bank lookup; it is sent with both the validate
     * request and the petition save request.
     */
    private String sbpOperationId;

    private PmProgressDialog dialog;

    /**
     * Holds presenter requests so that they are cancelled together when the root view detaches.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    private SbpTransferModel(Context context, final List<Asset<?>> assets, List<TemplateBlock> blocks,
                             List<TemplateField> fields, final boolean sbpAllowed, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.sbpAllowed = sbpAllowed;
        App.injector().inject(this);

        // The payer picker gets its choices from the assets passed to the Builder, not from the
        // template fields.
        dataBinders.put("payer.account", (model, view) -> ((AssetPicker) view).setAssets(assets));

        // Ties the presenter's lifetime to the root view: attach when it is shown, and on detach
        // cancel pending requests before detaching.
        stateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                presenter.attach(SbpTransferModel.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                clearSubscriptions();
                presenter.detach();
            }
        };

        // The default-account picker exists only in the settings layout, so its binder is
        // registered only then.
        if (!sbpAllowed) {
            dataBinders.put(FIELD_SETTINGS_DEFAULT_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));
        }
    }

    private boolean isSecondStep = false;
    private final boolean sbpAllowed;
    private final View.OnAttachStateChangeListener stateListener;

    @Override
    protected void requestLayout() {
        super.requestLayout();
        // Registered after super.requestLayout() because the root view is created there.
        mRootView.addOnAttachStateChangeListener(stateListener);
    }

    @Override
    protected void onLayoutCreated(ViewGroup rootView) {
        payeeBankField = (TCombo) getViewByFieldName(PAYEE_BANK_FIELD);
        // Also shows the hint line, which dispatchValueChanged uses for the default-bank label.
        payeeBankField.setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE | PmWidget.FLAG_HINT_VISIBLE | PmWidget.FLAG_SUB_VISIBLE);
        payeeBankField.setSelectionText(getContext().getString(R.string.sbp_default_payee_bank));
        payeeBankField.setSearchMode(true);

        phoneField = (TCountryPhoneEdit) getViewByFieldName(PHONE_FIELD);
        phoneField.setMask(MASK, "RU");
        phoneField.setMaxLength(10, "RU");
        // The RU-keyed rule demands exactly 10 characters, matching the ten X slots of MASK. The
        // two added rules require a non-empty value of 1 to 15 characters.
        phoneField.setRule(ruleLength(10, 10, getContext().getString(R.string.phone_error)), "RU");
        phoneField.addRule(ruleNotEmpty(getContext().getString(R.string.phone_error)));
        phoneField.addRule(ruleLength(1, 15, getContext().getString(R.string.phone_error)));

        continueButton = (TButton) getViewByFieldName(BUTTON_FIELD);
        continueButton.setOnClickListener(this);

        payerField = (TAssetPicker) getViewByFieldName("payer.account");
        payerField.setTitle(getContext().getString(R.string.debt_from));

        // These branches mirror Builder.build(): the settings fields exist only when transfers are
        // not allowed, and the self link only when they are.
        if (!sbpAllowed) {
            addSbpSettingsFields();
        } else {
            addSelfField();
        }
    }

    private void addSelfField() {
        selfField = (TInfo) getViewByFieldName(SELF_FIELD);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selfField.getContent().getLayoutParams();
        // Indents the link text by 28 dp and keeps the other margins.
        params.setMargins(ResUtils.dp2px(getContext(), 28), params.topMargin, params.rightMargin, params.bottomMargin);
        selfField.setLayoutParams(params);
        selfField.setHeaderVisible(View.GONE);

        selfField.getContent().setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        selfField.getContent().setTextSize(14f);
        // Tapping the link fills the phone with the default value "self_phone", removing a leading
        // "00" when the value is longer than two characters. For example, "00123" becomes "123",
        // while "00" stays as it is.
        selfField.getContent().setOnClickListener(v -> {
            String phone = mDefaultValues.getString("self_phone");

            if(phone != null && phone.length() > 2 && phone.substring(0, 2).equals("00")){
                phone = phone.substring(2);
            }
            phoneField.setValue(phone);
        });
    }

    private void addSbpSettingsFields() {
        fieldDefaultAccount = (TAssetPicker) getViewByFieldName(FIELD_SETTINGS_DEFAULT_ACCOUNT);
        fieldDefaultAccount.setTitle("Счет для зачисления");


        fieldSettingsInfo = (TInfo) getViewByFieldName(FIELD_SETTINGS_INFO);
        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) fieldSettingsInfo.getContent().getLayoutParams();
        // Indents by 56 dp and pulls the text up by 40 raw pixels.
        infoParams.setMargins(ResUtils.dp2px(getContext(), 56), infoParams.topMargin - 40,
                infoParams.rightMargin, infoParams.bottomMargin);
        fieldSettingsInfo.setLayoutParams(infoParams);

        fieldSettingsPhone = (TCountryPhoneEdit) getViewByFieldName(FIELD_SETTINGS_PHONE);
        fieldSettingsPhone.setMask(MASK, "RU");
        fieldSettingsPhone.setMaxLength(10, "RU");
        fieldSettingsPhone.setRule(ruleLength(10, 10, getContext().getString(R.string.phone_error)), "RU");
        fieldSettingsPhone.addRule(ruleNotEmpty(getContext().getString(R.string.phone_error)));
        fieldSettingsPhone.addRule(ruleLength(1, 15, getContext().getString(R.string.phone_error)));

        // The tariff link view exists only when the Builder added block 3 for this key, so it is
        // looked up under the same condition.
        if(mDefaultValues.containsKey(FORM_TARIFF_LINK)){
            TInfo tariffLink = (TInfo) getViewByFieldName(FORM_TARIFF_LINK);
            tariffLink.getContent().setGravity(Gravity.END);
        }

        initSwitch();
    }

    private void initSwitch() {
        fieldSettingsSwitch = (TSwitch) getViewByFieldName(FIELD_SETTINGS_SWITCH);
        fieldSettingsSwitch.setTextSize(14);
        // The switch gates the settings phone, the default account and the continue button. While
        // it is off none of them can be used.
        fieldSettingsSwitch.addValueChangedListener(item -> {
            fieldSettingsPhone.setUserInteractionEnabled((Boolean) item);
            fieldDefaultAccount.setUserInteractionEnabled((Boolean) item);
            continueButton.setUserInteractionEnabled((Boolean) item);
        });

    }

    /**
     * Returns to step one and reports true only when the form was on step two with the phone
     * locked; otherwise it changes nothing and returns false. onPostInitialized re-hides the
     * step-two fields, then amount, bank selection (index -1) and purpose are blanked.
     */
    public boolean clear() {
        if (!isSecondStep) return false;
        if (phoneField.isUserInteractionEnabled()) return false;

        enableFirstStepFields(true);
        onPostInitialized();

        getViewByFieldName("amount").setValue("");
        ((TCombo) getViewByFieldName(PAYEE_BANK_FIELD)).setCurrentValue(-1);
        getViewByFieldName(MESSAGE_TO_PAYEE_FIELD).setValue("");

        return true;
    }

    @Override
    public void onPostInitialized() {
        // shouldAddMissingFields() always returns true here, so this setup runs on every call,
        // including the one from clear().
        if (shouldAddMissingFields()) {
            continueButton.setViewVisible(true);
            phoneField.setUserInteractionEnabled(true);
            getViewByFieldName("amount").setViewVisible(false);
            getViewByFieldName(PAYEE_BANK_FIELD).setViewVisible(false);
            getViewByFieldName(MESSAGE_TO_PAYEE_FIELD).setViewVisible(false);

            if (!sbpAllowed) {
                fieldSettingsInfo.setValue("");

            } else {
                selfField.setViewVisible(true);
            }
        }
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        Set<String> fields = super.getExcludedInfoFields();
        fields.add(BUTTON_FIELD);
        return fields;
    }

    /**
     * Builds the validate request from the selected payer asset, the amount, the chosen bank and
     * the operation id of the last lookup. Purpose is left unset when empty.
     */
    @Override
    public SbpValidateTransferRequest getPaymentObject() {
        SbpValidateTransferRequest request = new SbpValidateTransferRequest();
        request.number = getSelectedAsset().accountNumber();
        request.currency = getSelectedAsset().currency();
        request.amount = getAmountNumeric();
        request.sbpPayeeBankId = payeeBankField.getValue();
        request.sbpOperationId = sbpOperationId;

        String purpose = getFieldValue(MESSAGE_TO_PAYEE_FIELD);
        if (!TextUtils.isEmpty(purpose)) {
            request.purpose = purpose;
        }

        return request;
    }

    @Override
    public void dispatchValueChanged(String field, String value) {
        super.dispatchValueChanged(field, value);

        // Shows the default-bank hint only while the selected bank equals the bank the lookup
        // returned; any other choice blanks the hint.
        if ("sbpPayeeBankId".equals(field)) {
            if (!TextUtils.isEmpty(defaultBankId) &&
                    defaultBankId.equals(value)) {
                payeeBankField.setHint(getContext().getString(R.string.sbp_default_payee_bank));
                payeeBankField.setHintColor(R.color.colorPrimary);
            } else {
                payeeBankField.setHint("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        String fieldName = ((TButton) v).getField().name;
        if (BUTTON_FIELD.equals(fieldName)) {
            if (sbpAllowed) {
                // Acts only while the phone is still editable, i.e. on step one. A repeated click
                // replaces any open progress dialog instead of stacking dialogs.
                if (phoneField.isUserInteractionEnabled() && phoneField.validate() && payerField.validate()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = PmProgressDialog.fromPresenterView(this);
                    dialog.show();

                    addSubscription(presenter.getPayeeDefaultBank(phoneField.getValue()));
                }
            } else {
                // The verification step is handed to SbpActivity, so with any other host the click
                // does nothing.
                if (!(getContext() instanceof SbpActivity)) return;
                // Non-short-circuit & runs every validate() even after a failure, so each invalid
                // field shows its own error at once.
                if (fieldSettingsSwitch.getCurrentValue()
                        & phoneField.validate()
                        & fieldSettingsPhone.validate()
                        & fieldDefaultAccount.validate()) {
                    DocumentDraft draft = new DocumentDraft();
                    // Sends a phone-confirmation petition carrying the settings phone, both raw
                    // and formatted, to the activity's verification flow.
                    draft.petitionCode = "confirm_reg_phones";
                    draft.fields.add(new DocumentDraft.Field(PHONE_FIELD,
                            fieldSettingsPhone.getValue(),
                            getContext().getString(R.string.sbp_settings_phone_title),
                            fieldSettingsPhone.getPrettyValue()));
                    ((SbpActivity) getContext()).onVerifyNeeded(draft);
                }
            }
        } else {
            // Any other button is reported to the listeners as a "clicked" value change.
            for (TemplateModel.EventListener eventListener : mEventListeners) {
                eventListener.onFieldValueChanged(fieldName, "clicked");
            }
        }
    }

    /**
     * Sends the settings chosen in the settings block, together with the step-one phone and the
     * given guid, through the presenter's three-argument lookup. The default account is sent both
     * as "account" and as "pullAccount".
     */
    public void addC2CSubscription(String guid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", fieldSettingsSwitch.getValue());
        map.put("account", fieldDefaultAccount.getValue());
        map.put("pullAccount", fieldDefaultAccount.getValue());
        map.put("phone", fieldSettingsPhone.getValue());
        addSubscription(presenter.getPayeeDefaultBank(phoneField.getValue(), guid, map));
    }

    @Override
    public TemplateView getFieldByErrorCode(String errCode) {
        // Any error code containing "payer" is routed to the payer account picker so its error is
        // shown there.
        if (errCode.contains("payer")) {
            return super.getFieldByErrorCode("payer.account");
        } else {
            return super.getFieldByErrorCode(errCode);
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    @Override
    public Collection<String> getInfoFieldsNames() {
        return super.getInfoFieldsNames();
    }

    @Override
    public boolean validateFields() {
        // A payee bank must be chosen before the inherited checks run; without one, the bank field
        // gets the error and the other fields are not checked.
        if (TextUtils.isEmpty(payeeBankField.getValue())) {
            payeeBankField.setError(R.string.sbp_payee_bank_error);
            return false;
        } else return super.validateFields();
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    public void enableFirstStepFields(boolean enabled) {
        // Locking step one means the form is on step two; clear() relies on this flag.
        isSecondStep = !enabled;
        phoneField.setUserInteractionEnabled(enabled);
        payerField.setUserInteractionEnabled(enabled);

        // The settings controls are locked and unlocked with step one only in the settings layout,
        // where they exist.
        if (!sbpAllowed) {
            fieldSettingsPhone.setUserInteractionEnabled(enabled);
            fieldDefaultAccount.setUserInteractionEnabled(enabled); 
            fieldSettingsSwitch.setUserInteractionEnabled(enabled);
        }
    }

    @Override
    public void onError(String err) {
        // Any progress dialog is closed first so the error alert is not hidden behind it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setTitle(R.string.password_recovery_blocked_title)
                .setMessage(err)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    public String getSbpOperationId() {
        // Returns an empty string rather than null before a lookup has supplied an id.
        if (sbpOperationId == null) return "";
        return sbpOperationId;
    }

    public void setSbpOperationId(String sbpOperationId) {
        this.sbpOperationId = sbpOperationId;
    }

    public PetitionsSaveRequest getPetitionsSaveObject() {
        PetitionsSaveRequest req = new PetitionsSaveRequest();
        req.autoSave = true;
        req.itemCode = PETITION_CODE;
        // The only field is the current operation id, which is null if no lookup has finished yet.
        req.fields = new HashMap<String, Object>() {{
            put("sbpOperationId", sbpOperationId);
        }};

        return req;
    }

    /**
     * Lookup result handler: it saves the ids, hides the continue button, locks step one, sends
     * "loaded" to the listeners, reorders the bank list, reveals step two and closes the progress
     * dialog.
     */
    void onPayeeDefaultBankLoaded(String operationId, final String bankId) {
        this.sbpOperationId = operationId;
        this.defaultBankId = bankId;

        continueButton.setViewVisible(false);

        enableFirstStepFields(false);

        for (TemplateModel.EventListener eventListener : mEventListeners) {
            eventListener.onFieldValueChanged(BUTTON_FIELD, "loaded");
        }
        List<TemplateControl.Item> bankItems = payeeBankField.getComboItems();

        if (bankItems != null && !bankItems.isEmpty()) {
            String defaultBankCode = null;
            // Undoes the previous reordering: unless the default bank is already on top, the old
            // top item goes back to lastIndex. With [A,B,C] and bank C, C moves to the top:
            // lastIndex = 2 and the list is [C,A,B]. A later lookup for B first restores [A,B,C]
            // and then moves B up: [B,A,C], with lastIndex = 1.
            if (lastIndex != null && lastIndex != -1) {
                TemplateControl.Item firstItem = bankItems.get(0);
                if (firstItem.value.equals(bankId)) {
                    defaultBankCode = firstItem.value;
                } else {
                    bankItems.remove(firstItem);
                    bankItems.add(lastIndex, firstItem);
                    lastIndex = null;
                }
            }

            // move the payee's default bank to the top of the list
            if (bankId != null && defaultBankCode == null) {
                lastIndex = I.of(bankItems).indexOf(item -> item.value.equals(bankId));
                // When the bank is not in the list, lastIndex stays -1, the order is kept and
                // defaultBankCode stays null, so no bank is preselected.
                if (lastIndex != -1) {
                    TemplateControl.Item defaultBankItem = bankItems.get(lastIndex);
                    defaultBankCode = defaultBankItem.value;
                    bankItems.remove(defaultBankItem);
                    bankItems.add(0, defaultBankItem);
                }
                payeeBankField.setComboItems(bankItems);
            }
            // Selects the default bank when one was found; otherwise the value is set to null.
            payeeBankField.setValue(defaultBankCode);
            payeeBankField.setSelectionKey(defaultBankCode);
        }

        payeeBankField.setViewVisible(true);
        if (sbpAllowed) {
            // The self-transfer link exists only when transfers are allowed.
            selfField.setViewVisible(false);
        }
        getViewByFieldName("amount").setViewVisible(true);
        getViewByFieldName(MESSAGE_TO_PAYEE_FIELD).setViewVisible(true);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Collects the transfer flag, payer assets and bank list, then lays out the blocks that
     * onLayoutCreated expects by field name.
     */
    public static final class Builder extends AbstractTemplateModel.Builder<SbpTransferModel> {

        private boolean sbpAllowed;
        private List<Asset<?>> assets = new ArrayList<>();
        private final List<TemplateControl.Item> bankList = new ArrayList<>();

        public Builder(Context context) {
            super(context);
        }

        public void setSbpState(boolean isAllowed) {
            this.sbpAllowed = isAllowed;
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        /**
         * Appends to the bank list, so repeated calls add up; each bank id becomes an item value
         * shown under the bank name. Null or empty input adds nothing.
         */
        public void setBankList(List<SbpBankInfo> bankList) {
            if (bankList != null && !bankList.isEmpty()) {
                for (SbpBankInfo bankInfo : bankList) {
                    this.bankList.add(new TemplateControl.Item(bankInfo.bankId, bankInfo.bankName));
                }
            }
        }

        @Override
        public SbpTransferModel build() {
            TemplateBuilder builder = new TemplateBuilder(context);

            // The label of the self-transfer link is passed in as its default value.
            defaultValues.putString(SELF_FIELD, context.getString(R.string.sbp_self_button));

            if (sbpAllowed) {
                builder
                        .addBlock(1)
                        .addCountryPhoneEdit(PHONE_FIELD, R.string.sbp_transfer_phone, 0, null)
                        .addInfo(SELF_FIELD, 0, 0)
                        .buildBlock();
            } else {
                builder
                        .addBlock(1)
                        .addCountryPhoneEdit(PHONE_FIELD, R.string.sbp_transfer_phone, 0, null)
                        .buildBlock()
                        .addBlock(2, context.getString(R.string.sbp_transfer_allow_setting_block))
                        .addInfo(FIELD_SETTINGS_INFO, R.string.me2me_confirm_settings_turn_on, R.string.me2me_confirm_settings_turn_on)
                        .addSwitch(FIELD_SETTINGS_SWITCH, R.string.me2me_confirm_settings_inpayments_allowed_title)
                        .addAccountCombo(FIELD_SETTINGS_DEFAULT_ACCOUNT, R.string.me2me_confirm_settings_sbp_account_number)
                        .addCountryPhoneEdit(FIELD_SETTINGS_PHONE, R.string.number_sbp_not_allowed, 0, null)
                        .buildBlock();

                if (defaultValues.containsKey(FORM_TARIFF_LINK)) {
                    builder.addBlock(3)
                            .addInfo(FORM_TARIFF_LINK, 0, 0)
                            .buildBlock();
                }
            }

            // The button, payee bank, amount and purpose are always built. onPostInitialized hides
            // everything but the button until a lookup succeeds.
            builder
                    .addBlock(4)
                    .addButton(BUTTON_FIELD, R.string.sbp_transfer_continue_button)
                    .addComboNoKey(PAYEE_BANK_FIELD, R.string.sbp_transfer_payee_bank, bankList)
                    .addAmountEdit()
                    .addEdit(MESSAGE_TO_PAYEE_FIELD, R.string.sbp_transfer_message_to_payee)
                    .buildBlock()
                    .build();

            return new SbpTransferModel(context, assets, builder.getBlocks(), builder.getFields(), sbpAllowed, defaultValues);
        }
    }
}
