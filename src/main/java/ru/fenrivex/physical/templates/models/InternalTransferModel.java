/*
 * Form for a payment to a corporate account, built as a CreatePaymentOnCorporateAccountRequest.
 * The Builder lays out one block with payee account, INN, fkUid, purpose, a VAT field and the
 * amount. onLayoutCreated sets field limits and links the VAT view to the purpose and amount
 * fields by name. After that, each amount change makes the VAT view refresh. getPaymentObject
 * reads all current values from the views and sends either a payer card id or a payer account
 * number, depending on the selected asset's type.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.api.assets.ForeignCardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.templates.views.TVat;
import ru.isfront.api.http.CreatePaymentOnCorporateAccountRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class InternalTransferModel extends AbstractTransferTemplateModel {

    private static final int LENGTH_PAYEE_ACCOUNT = 20;
    private static final int LENGTH_PURPOSE = 210;
    /**
     * Shared between build, which creates the VAT field under this name, and onLayoutCreated,
     * which looks it up again.
     */
    private static final String FIELD_VAT = "vat";

    private TEdit fieldPayeeAccount;
    private TEdit fieldPurpose;
    private TVat fieldVat;

    private InternalTransferModel(Context context, List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaults) {
        super(context, blocks, fields, defaults);
        dataBinders.put("payer.account", (model, view) -> ((AssetPicker) view).setAssets(assets));
    }

    /**
     * Only amount changes are acted on here, and the base implementation is not called for any
     * field.
     */
    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        if ("amount".equals(fieldName)) {
            // Relies on fieldVat having been cached and linked to the purpose and amount fields in
            // onLayoutCreated, so it must not run before the layout exists.
            fieldVat.renewPurpuse();
        }
    }

    @Override
    protected void onLayoutCreated(ViewGroup container) {
        fieldPayeeAccount = (TEdit) getViewByFieldName("payee.account");
        fieldPayeeAccount.setMaxLength(LENGTH_PAYEE_ACCOUNT);

        fieldPurpose = (TEdit) getViewByFieldName("purpose");
        fieldPurpose.setMaxLength(LENGTH_PURPOSE);

        fieldVat = (TVat) getViewByFieldName(FIELD_VAT);
        // The VAT view is told the names of the purpose field it updates and of the amount field
        // it reads from.
        fieldVat.setTargetFieldName("purpose");
        fieldVat.setAmountFieldName("amount");

        ((TEdit) getViewByFieldName("payee.inn")).setMaxLength(12);
        ((TEdit) getViewByFieldName("fkUid")).setMaxLength(25);
    }

    @Override
    public CreatePaymentOnCorporateAccountRequest getPaymentObject() {
        // Every value is read from the views at call time, so the request reflects the form as it
        // stands when it is submitted.
        final CreatePaymentOnCorporateAccountRequest.Builder builder
                = new CreatePaymentOnCorporateAccountRequest.Builder()
                .setAmount(getAmountNumeric())
                .setNdsValue(fieldVat.getVatValue())
                .setCalcNdsKind(fieldVat.getVatType())
                .setPayeeAccount(fieldPayeeAccount.getValue())
                .setPayeeInn(getViewByFieldName("payee.inn").getValue())
                .setUip(getViewByFieldName("fkUid").getValue())
                .setPurpose(fieldPurpose.getValue());
        final Asset<?> currentAsset = getSelectedAsset();
        if (currentAsset != null) {
            // Card assets of either type send their id as the payer card, any other asset sends
            // its account number, and a null asset sets neither.
            if (currentAsset instanceof CardAsset || currentAsset instanceof ForeignCardAsset) {
                builder.setPayerCardId(currentAsset.id());
            } else {
                builder.setPayerAccount(currentAsset.accountNumber());
            }
        }
        return builder.build();
    }

    @Override
    protected void onPostInitialized() {
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    public static class Builder extends AbstractTemplateModel.Builder<InternalTransferModel> {

        private List<Asset<?>> assets;

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        @Override
        public InternalTransferModel build() {
            // All fields go into a single block, with the VAT field placed between purpose and
            // amount.
            final TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(1)
                    .addEditInt("payee.account", R.string.transfer_payee_account, R.string.transfer_payee_account_hint,
                            Rules.with(context).exactLength(LENGTH_PAYEE_ACCOUNT))
                    .addEditInt("payee.inn", R.string.transfer_payee_inn, R.string.transfer_payee_inn_hint)
                    .addEdit("fkUid", R.string.transfer_code_budget, R.string.transfer_code_hint)
                    .addMultilineEdit("purpose", R.string.transfer_purpose, R.string.internal_transfer_purpose_hint,
                            Rules.notEmpty(context))
                    .addVat(FIELD_VAT)
                    .addAmountEdit()
                    .buildBlock()
                    .build();

            return new InternalTransferModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
