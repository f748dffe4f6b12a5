/*
 * Builds a form that sends money from a chosen card to a phone number and produces a petition save
 * request with item code card_by_phone_transfer. The nested Builder always creates a defaults
 * bundle and stores the purpose and payer account in it, then lays out a payer card picker, phone
 * field and amount field. The constructor binds the asset list to the picker. onLayoutCreated
 * caches the picker and phone views, and getPaymentObject reads both, so layout must come first.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TPhoneEdit;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class TransferByPhoneModel extends AbstractTransferTemplateModel {

    public static final String PETITION_CODE = "card_by_phone_transfer";

    private static final String FIELD_PAYER_CARD = "payerCard";
    private static final String FIELD_PURPOSE = "purpose";
    private static final String FIELD_PRIORITY = "priority"; // посылаем 5
    private static final String FIELD_ORDER_DATE = "orderDate";

    private static final String FIELD_CURRENCY = "currency";
    private static final String FIELD_PAYER_ACCOUNT = "payerAccount";

    /**
     * Cached in onLayoutCreated; null before layout.
     */
    private AssetPicker fieldCard;

    /**
     * Phone input found by the payeePhone field name, cast to TPhoneEdit.
     */
    private TPhoneEdit fieldPhone;

    private TransferByPhoneModel(Context context, final List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        // The asset list reaches the picker when the base class applies its binders to the payer
        // field.
        dataBinders.put(FIELD_PAYER_CARD, (model, view) -> {
            AssetPicker picker = (AssetPicker) view;
            picker.setAssets(assets);
        });
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = PETITION_CODE;
        request.fields = new HashMap<>();
        // Purpose is not a form field. It comes from the defaults bundle, where build() stored the
        // value given to setPurpose, or null if setPurpose was never called.
        request.fields.put(FIELD_PURPOSE, mDefaultValues.getString(FIELD_PURPOSE));
        request.fields.put("amount", getAmount());
        request.fields.put(FIELD_PRIORITY, "5");
        request.fields.put(FIELD_ORDER_DATE, "auto");
        Asset<?> asset = getSelectedAsset();
        // Without a selected card, the payer card, currency and account keys are omitted rather
        // than sent as null.
        if (asset != null) {
            request.fields.put(FIELD_PAYER_CARD, asset.id());
            request.fields.put(FIELD_CURRENCY, asset.currency());
            request.fields.put(FIELD_PAYER_ACCOUNT, asset.accountNumber());
        }
        // Sent under the same payeePhone key the builder used to create the field.
        request.fields.put("payeePhone", fieldPhone.getValue());
        return request;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        Set<String> result = super.getExcludedInfoFields();
        // Only the payer card is hidden from the info display; the phone field stays visible.
        result.add(FIELD_PAYER_CARD);
        return result;
    }

    @Override
    public Asset<?> getSelectedAsset() {
        return fieldCard.getSelectedAsset();
    }

    @Override
    protected void onLayoutCreated(ViewGroup content) {
        fieldCard = (AssetPicker) getViewByFieldName(FIELD_PAYER_CARD);
        fieldPhone = (TPhoneEdit) getViewByFieldName("payeePhone");
    }

    @Override
    public final EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<TransferByPhoneModel> {

        private List<Asset<?>> assets;
        /**
         * Copied into the defaults bundle by build(), overwriting any purpose already there.
         */
        private String purpose;

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        @Override
        public TransferByPhoneModel build() {
            // The bundle is created when absent so the puts below always succeed and the model
            // always receives non-null defaults.
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }
            // Copies payer.account into payerCard so the picker can be preselected under this
            // form's field name.
            if (defaultValues.containsKey("payer.account")) {
                defaultValues.putString(FIELD_PAYER_CARD, defaultValues.getString("payer.account"));
            }
            defaultValues.putString(FIELD_PURPOSE, purpose);
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addAccountCombo(FIELD_PAYER_CARD, R.string.asset_picker_payer_card)
                    .addPhoneEdit("payeePhone", R.string.client_transfer_phone_field)
                    .addAmountEdit("amount", R.string.payments_amount, 0)
                    .buildBlock();
            builder.build();
            return new TransferByPhoneModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
