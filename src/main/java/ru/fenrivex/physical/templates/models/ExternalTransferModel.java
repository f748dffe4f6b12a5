/*
 * Form for a transfer to a payee account identified by account number, BIC, name, INN and
 * optionally KPP. The Builder lays out the blocks, and the constructor binds the builder's asset
 * list to the payer.account picker. onLayoutCreated caches the field views and sets their limits;
 * dispatchValueChanged, validateFields and getPaymentObject all read those cached views, so they
 * rely on onLayoutCreated having run first. Account changes toggle the INN field through
 * isPhysical, validation then requires an INN for a non-physical account, and getPaymentObject
 * assembles a CreatePaymentRequest from the current values.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class ExternalTransferModel extends AbstractTransferTemplateModel {

    /**
     * Applied twice: as the maximum input length in onLayoutCreated and as the exact-length rule
     * on the payee.account field in build.
     */
    private static final int LENGTH_PAYEE_ACCOUNT = 20;
    private static final int LENGTH_PURPOSE = 210;
    /**
     * These two values are sent unchanged as the number and priority of every payment built here.
     */
    private static final String PAYMENT_NUMBER = "auto";
    private static final String PAYMENT_PRIORITY = "5";

    private TemplateView fieldName;
    private TEdit fieldInn;
    private TEdit fieldKpp;
    private TEdit fieldPayeeAccount;
    private TemplateView fieldBic;
    private TEdit fieldPurpose;

    private ExternalTransferModel(Context context, List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaults) {
        super(context, blocks, fields, defaults);
        // The picker receives whatever list was given to Builder.setAssets, which is null when
        // setAssets was never called.
        dataBinders.put("payer.account", (model, view) -> ((AssetPicker) view).setAssets(assets));
    }

    @Override
    protected void onLayoutCreated(ViewGroup container) {
        fieldName = getViewByFieldName("payee.name");

        fieldInn = (TEdit) getViewByFieldName("payee.inn");
        fieldInn.setIcon(R.drawable.ic_field_inn);
        // The INN field starts hidden and limited to 12 characters; dispatchValueChanged shows it
        // once the payee account is one for which isPhysical returns false.
        fieldInn.setViewVisible(false);
        fieldInn.setMaxLength(12);

        // The kpp block is only added under a condition in build, and getPaymentObject checks this
        // reference for null before reading it.
        fieldKpp = (TEdit) getViewByFieldName("payee.kpp");

        fieldPayeeAccount = (TEdit) getViewByFieldName("payee.account");
        fieldPayeeAccount.setMaxLength(LENGTH_PAYEE_ACCOUNT);

        fieldBic = getViewByFieldName("payee.account.bank.bic");

        fieldPurpose = (TEdit) getViewByFieldName("purpose");
        fieldPurpose.setMaxLength(LENGTH_PURPOSE);
    }

    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        if ("payee.account".equals(fieldName)) {
            // Re-evaluated on every change of the account text, so the INN field shows and hides
            // while the user types.
            fieldInn.setViewVisible(!isPhysical(value));
        }
        super.dispatchValueChanged(fieldName, value);
    }

    @Override
    public boolean validateFields() {
        // Returns false before the base checks run, so in that pass only the INN error is shown
        // even if other fields are also invalid.
        if (!isPhysical(fieldPayeeAccount.getValue()) && fieldInn.getValue().isEmpty()) {
            fieldInn.setError(R.string.payments_error_empty);
            return false;
        }
        return super.validateFields();
    }

    @Override
    public CreatePaymentRequest getPaymentObject() {

        final CreatePaymentRequest request = new CreatePaymentRequest();

        final Payment payment = new Payment(null, PAYMENT_NUMBER,
                getCurrentDate(), getAmountNumeric());
        payment.id = getPaymentId();
        // Purpose is HTML-escaped before sending; for example, "a&b" becomes "a&amp;b".
        payment.purpose = TextUtils.htmlEncode(fieldPurpose.getValue());
        payment.priority = PAYMENT_PRIORITY;

        // With no selected asset, the payment's currency and payer stay unset.
        final Asset<?> currentAsset = getSelectedAsset();
        if (currentAsset != null) {
            payment.currency = currentAsset.currency();
            payment.payer = currentAsset.payer();
        }

        // A non-empty QR_KEY from the default values is sent as the only extra payment field; a
        // missing or empty key leaves paymentFields unset.
        final String key = mDefaultValues.getString("QR_KEY");
        if (!TextUtils.isEmpty(key)) {
            payment.paymentFields = new ArrayList<Field>() {
                {
                    add(new Field("QR_KEY", key));
                }
            };
        }

        final Payee payee = new Payee();
        payee.name = fieldName.getValue();

        final Account account = new Account(fieldPayeeAccount.getValue());
        account.bank = new Bank(fieldBic.getValue());

        payee.account = account;
        // The INN value is sent even when the field is hidden, which is the case for an account
        // that isPhysical accepts.
        payee.inn = fieldInn.getValue();
        payment.payee = payee;

        if (fieldKpp != null) {
            payment.payee.kpp = fieldKpp.getValue();
        }
        request.payment = payment;

        return request;
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    public static class Builder extends AbstractTemplateModel.Builder<ExternalTransferModel> {

        private List<Asset<?>> assets;

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        @Override
        public ExternalTransferModel build() {
            final TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(1)
                    .addEditInt("payee.account", R.string.transfer_payee_account, R.string.transfer_payee_account_hint,
                            Rules.with(context).exactLength(LENGTH_PAYEE_ACCOUNT))
                    .addEdit("payee.name", R.string.transfer_payee_name, R.string.transfer_payee_name_hint,
                            Rules.notEmpty(context))
                    .addEditInt("payee.inn", R.string.transfer_payee_inn, R.string.transfer_payee_inn_hint)
                    .buildBlock();

            // The kpp block is added when the defaults have no QR_KEY, or when they carry a
            // non-empty payee.kpp; for example, QR_KEY together with an empty payee.kpp leaves out
            // the field, while no QR_KEY always adds it.
            if (!defaultValues.containsKey("QR_KEY")
                    || (defaultValues.containsKey("payee.kpp")
                    && !TextUtils.isEmpty(defaultValues.getString("payee.kpp")))) {
                builder.addBlock(2)
                        .addEditInt("payee.kpp", R.string.transfer_payee_kpp, R.string.transfer_payee_kpp_hint);
            }
            // Blocks are added in order 1, optional 2, then 3, which holds the BIC, purpose and
            // amount fields.
            builder.addBlock(3)
                    .addBicEdit("payee.account.bank.bic", R.string.transfer_payee_bic, R.string.transfer_payee_bic_hint)
                    .addMultilineEdit("purpose", R.string.transfer_purpose, R.string.transfer_purpose_hint,
                            Rules.notEmpty(context))
                    .addAmountEdit()
                    .buildBlock()
                    .build();

            return new ExternalTransferModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
