/*
 * Builds the form for a transfer to a budget payee and turns what the user typed into a
 * CreatePaymentRequest. Builder collects the payer assets and the tax status and reason lists,
 * lays out three blocks of payee, bank, purpose, tax and amount fields, and hands them to the
 * model. onLayoutCreated captures the views and locks them when the defaults carry a charge flag.
 * After that, dispatchValueChanged shows or hides INN as the payee account changes, validateFields
 * requires INN for non-physical accounts, and getPaymentObject copies the view values into
 * Payment, Payee, Account, Bank and TaxInfo.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TBicEdit;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.TaxInfo;
import ru.isfront.api.model.TaxItem;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

public class BudgetTransferModel extends AbstractTransferTemplateModel {

    /**
     * The presence of this key in the default values makes onLayoutCreated set editable to false,
     * which locks the payee, bank, purpose and tax fields.
     */
    public static final String FLAG_CHARGE = "@@charge";
    /**
     * Its default value becomes the amount hint in build. Together with FLAG_CHARGE, it also makes
     * onLayoutCreated show that hint in the discount color.
     */
    public static final String CHARGE_DISCOUNT = "@@charge_discount";
    /**
     * The same name is used by the builder's combo, as the BIC editor's target field and when
     * reading the correspondent account in getPaymentObject.
     */
    public static final String FIELD_PAYEE_BANK_CORR = "payee.bankCorrespondentAccount";

    private static final String PAYMENT_TYPE = "НС";
    /**
     * Used both as the exact-length rule in build and as the input limit in onLayoutCreated.
     */
    private static final int LENGTH_PAYEE_ACCOUNT = 20;
    private static final int LENGTH_PURPOSE = 210;

    /**
     * These views are assigned only in onLayoutCreated, so validateFields and getPaymentObject
     * depend on the layout having been created first.
     */
    private TEdit fieldPayeeAccount;
    private TEdit fieldInn;
    private TEdit fieldPurpose;
    private TEdit fieldKpp;
    private TemplateView fieldStatus;
    private TemplateView fieldClassCode;
    private TemplateView fieldCodeOktmo;
    private TemplateView fieldReason;
    private TemplateView fieldDocNumber;
    private TemplateView fieldDocDate;
    private TemplateView fieldPeriod;
    private TemplateView fieldCode;
    private TemplateView fieldName;
    private TemplateView fieldBic;

    /**
     * The constructor is private, so instances come only from Builder.build. The binder registered
     * under "payer.account" casts the target view to AssetPicker and passes it the builder's asset
     * list, which is null if setAssets was never called.
     */
    private BudgetTransferModel(Context context, List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);

        dataBinders.put("payer.account", (model, targetView) -> ((AssetPicker) targetView).setAssets(assets));
    }

    @Override
    protected void onLayoutCreated(ViewGroup parent) {
        // With no default bundle at all, editable is also false. Only a non-null bundle without
        // FLAG_CHARGE leaves the fields open for input.
        boolean editable = mDefaultValues != null && !mDefaultValues.containsKey(FLAG_CHARGE);

        fieldName = getViewByFieldName("payee.name");
        fieldName.setUserInteractionEnabled(editable);
        fieldInn = (TEdit) getViewByFieldName("payee.inn");
        fieldInn.setIcon(R.drawable.ic_field_inn);
        fieldInn.setViewVisible(false); // видимость ИНН зависит от счета получателя
        fieldInn.setUserInteractionEnabled(editable);
        fieldKpp = (TEdit) getViewByFieldName("payee.kpp");
        // The KPP view exists only when build added block 2, so it is checked for null here and
        // again in getPaymentObject.
        if (fieldKpp != null) {
            fieldKpp.setUserInteractionEnabled(editable);
        }
        fieldPayeeAccount = (TEdit) getViewByFieldName("payee.account");
        fieldPayeeAccount.setMaxLength(LENGTH_PAYEE_ACCOUNT);
        fieldPayeeAccount.setUserInteractionEnabled(editable);
        fieldBic = getViewByFieldName("payee.account.bank.bic");
        fieldBic.setUserInteractionEnabled(editable);
        ((TBicEdit) fieldBic).setTargetFieldName(FIELD_PAYEE_BANK_CORR);
        getViewByFieldName(FIELD_PAYEE_BANK_CORR).setUserInteractionEnabled(editable);
        fieldCode = getViewByFieldName("fkUid");
        fieldCode.setUserInteractionEnabled(editable);
        fieldPurpose = (TEdit) getViewByFieldName("purpose");
        fieldPurpose.setMaxLength(LENGTH_PURPOSE);
        fieldPurpose.setUserInteractionEnabled(editable);
        fieldStatus = getViewByFieldName("tax.status");
        fieldStatus.setUserInteractionEnabled(editable);
        fieldClassCode = getViewByFieldName("tax.kbk");
        fieldClassCode.setUserInteractionEnabled(editable);
        ((TEdit) fieldClassCode).setMaxLength(20);
        fieldCodeOktmo = getViewByFieldName("tax.okato");
        fieldCodeOktmo.setUserInteractionEnabled(editable);
        fieldReason = getViewByFieldName("tax.reason_code");
        fieldReason.setUserInteractionEnabled(editable);
        fieldDocNumber = getViewByFieldName("tax.document_number");
        fieldDocNumber.setUserInteractionEnabled(editable);
        fieldDocDate = getViewByFieldName("tax.document_date");
        fieldDocDate.setUserInteractionEnabled(editable);
        fieldPeriod = getViewByFieldName("tax.period");
        fieldPeriod.setUserInteractionEnabled(editable);

        TAmount viewAmount = (TAmount) getViewByFieldName("amount");
        // для начисления со скидкой выделяем подсказку суммы
        if (!editable && (mDefaultValues != null && mDefaultValues.containsKey(CHARGE_DISCOUNT))) {
            // The hint flag is enabled so the discount text supplied through CHARGE_DISCOUNT in
            // build stays visible next to the amount.
            viewAmount.setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE | PmWidget.FLAG_HINT_VISIBLE);
            viewAmount.getTextHint()
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.charge_amount_discount_hint));
        }
    }

    @Override
    public void dispatchValueChanged(String fieldName, String newValue) {
        // INN starts hidden in onLayoutCreated, and each change of the payee account re-evaluates
        // its visibility before the base class handles the change.
        if ("payee.account".equals(fieldName)) {
            fieldInn.setViewVisible(!isPhysical(newValue));
        }
        super.dispatchValueChanged(fieldName, newValue);
    }

    @Override
    public boolean validateFields() {
        // Если счет не физ. лица, в поле ИНН должно быть значение
        if (!isPhysical(fieldPayeeAccount.getValue()) && fieldInn.getValue().isEmpty()) {
            // The method returns early, so the base validation of the other fields runs only after
            // this INN check passes.
            fieldInn.setError(R.string.payments_error_empty);
            return false;
        }
        return super.validateFields();
    }

    @Override
    public CreatePaymentRequest getPaymentObject() {
        CreatePaymentRequest paymentRequest = new CreatePaymentRequest();
        // A new Payment is built on every call from the current date and the numeric amount. The
        // "auto" value and priority "5" are fixed for every budget transfer.
        Payment payment = new Payment(null, "auto", getCurrentDate(), getAmountNumeric());
        payment.id = getPaymentId();
        // Purpose is HTML-encoded before sending, so "a&b" goes out as "a&amp;b".
        payment.purpose = TextUtils.htmlEncode(fieldPurpose.getValue());
        payment.priority = "5";
        Asset asset = getSelectedAsset();
        // With no selected asset, currency and payer stay unset on the payment.
        if (asset != null) {
            payment.currency = asset.currency();
            payment.payer = asset.payer();
        }

        // If the defaults contain a non-empty QR_KEY, it is sent as the payment's only extra field
        // under the same name.
        String qrKey = mDefaultValues.getString("QR_KEY");
        if (!TextUtils.isEmpty(qrKey)) {
            payment.paymentFields = new ArrayList<Field>() {
                {
                    add(new Field("QR_KEY", qrKey));
                }
            };
        }
        Payee payee = new Payee();

        payee.name = fieldName.getValue();
        // The account number is taken with getPrettyValue, while the other payee fields use
        // getValue.
        Account account = new Account(fieldPayeeAccount.getPrettyValue());
        account.bank = new Bank(fieldBic.getValue());
        // An empty correspondent account is sent as null rather than as an empty string.
        account.bank.corrAccount = !TextUtils.isEmpty(getFieldValue(FIELD_PAYEE_BANK_CORR)) ? getFieldValue(FIELD_PAYEE_BANK_CORR) : null;
        payee.account = account;
        payee.inn = fieldInn.getValue();
        payment.payee = payee;

        if (fieldKpp != null) {
            payment.payee.kpp = fieldKpp.getValue();
        }
        // The budget code entered in "fkUid" is sent as the payment's uip.
        payment.uip = fieldCode.getValue();

        TaxInfo taxInfo = new TaxInfo();
        taxInfo.status = fieldStatus.getValue();
        taxInfo.kbk = fieldClassCode.getValue();
        taxInfo.okato = fieldCodeOktmo.getValue();
        taxInfo.reasonCode = fieldReason.getValue();
        taxInfo.period = fieldPeriod.getValue();
        taxInfo.documentNumber = fieldDocNumber.getValue();
        taxInfo.documentDate = fieldDocDate.getValue();
        // The payment type is the constant PAYMENT_TYPE, not a field the user can edit.
        taxInfo.paymentType = PAYMENT_TYPE;

        payment.taxInfo = taxInfo;

        paymentRequest.payment = payment;
        return paymentRequest;
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    public static class Builder extends AbstractTemplateModel.Builder<BudgetTransferModel> {

        private List<Asset<?>> assets;
        /**
         * Both combo lists default to empty, so build works even if the setters are never called.
         */
        private List<TemplateControl.Item> status = Collections.emptyList();
        private List<TemplateControl.Item> reason = Collections.emptyList();

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        /**
         * The setters must run before build, which reads these lists. Null or empty input resets
         * the list to empty; otherwise each TaxItem key/value pair becomes one combo item, in the
         * same order.
         */
        public void setStatusList(List<TaxItem> listStatus) {
            if (listStatus == null || listStatus.isEmpty()) {
                status = Collections.emptyList();
                return;
            }
            status = new ArrayList<>(listStatus.size());
            for (TaxItem taxItem : listStatus) {
                status.add(new TemplateControl.Item(taxItem.key, taxItem.value));
            }
        }

        public void setReasonList(List<TaxItem> listReason) {
            if (listReason == null || listReason.isEmpty()) {
                reason = Collections.emptyList();
                return;
            }
            reason = new ArrayList<>(listReason.size());
            for (TaxItem taxItem : listReason) {
                reason.add(new TemplateControl.Item(taxItem.key, taxItem.value));
            }
        }

        @Override
        public BudgetTransferModel build() {
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(1)
                    .addEditInt("payee.account", R.string.transfer_payee_account, R.string.transfer_payee_account_hint, Rules.with(context).exactLength(LENGTH_PAYEE_ACCOUNT))
                    .addEdit("payee.name", R.string.transfer_payee_name, R.string.transfer_payee_name_hint, Rules.notEmpty(context))
                    .addEditInt("payee.inn", R.string.transfer_payee_inn, R.string.transfer_payee_inn_hint)
                    .buildBlock();
            // Block 2 (KPP) is added unless a QR_KEY is present without a non-empty KPP default.
            // For example, defaults with QR_KEY and payee.kpp="" skip the block, while QR_KEY with
            // payee.kpp="770101001" keeps it. `&&` binds tighter than `||`, so the KPP test pairs
            // only with the QR_KEY test.
            if (defaultValues == null || !defaultValues.containsKey("QR_KEY") || defaultValues.containsKey("payee.kpp") && !TextUtils.isEmpty(defaultValues.getString("payee.kpp"))) {
                builder.addBlock(2)
                        .addEditInt("payee.kpp", R.string.transfer_payee_kpp, R.string.transfer_payee_kpp_hint);
            }
            // Block 3 holds the bank, purpose, budget code, tax and amount fields. The tax combos
            // are filled from the status and reason lists set earlier.
            builder.addBlock(3)
                    .addBicEdit("payee.account.bank.bic", R.string.transfer_payee_bic, R.string.transfer_payee_bic_hint)
                    .addComboNoKey(FIELD_PAYEE_BANK_CORR, "Корр. счет", null)
                    .addMultilineEdit("purpose", R.string.transfer_purpose, R.string.budget_transfer_purpose_hint, Rules.notEmpty(context))
                    .addEdit("fkUid", R.string.transfer_code_budget, R.string.transfer_code_hint)

                    .addCombo("tax.status", R.string.budget_transfer_status, status)
                    .addEdit("tax.kbk", R.string.budget_transfer_class_code, 0, Rules.notEmpty(context))
                    .addEdit("tax.okato", R.string.budget_transfer_code_oktmo, 0, Rules.notEmpty(context))
                    .addCombo("tax.reason_code", R.string.budget_transfer_reason, reason)
                    .addEdit("tax.period", R.string.budget_transfer_period, 0, Rules.notEmpty(context))
                    .addEdit("tax.document_number", R.string.budget_transfer_doc_number, 0, Rules.notEmpty(context))
                    .addEdit("tax.document_date", R.string.budget_transfer_doc_date, 0, Rules.notEmpty(context))
                    .addAmountEdit("amount", context.getString(R.string.payments_amount),
                            defaultValues != null ? defaultValues.getString(CHARGE_DISCOUNT) : null)
                    .buildBlock()
                    .build();

            // The model receives the blocks and fields produced by TemplateBuilder together with
            // the same defaults the builder used for its layout decisions.
            return new BudgetTransferModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
