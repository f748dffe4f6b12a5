/*
 * Builds a form for a card-to-card transfer and turns what the user enters into a petition save
 * request with item code card_transfer. The nested Builder remaps incoming default values onto
 * this form's field names and lays out one block: payer card picker, payee card number and amount.
 * The constructor registers a binder that fills the payer picker with the given assets.
 * onLayoutCreated must run before getSelectedAsset or getPaymentObject, because it is what sets
 * fieldCard.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class TransferByCardModel extends AbstractTransferTemplateModel {

    public static final String PETITION_CODE = "card_transfer";

    private static final String FIELD_PAYER_CARD = "payerCard";
    public static final String FIELD_PAYEE_CARD_PAN = "payeeCardPan";
    private static final String FIELD_PURPOSE = "purpose";
    private static final String FIELD_PRIORITY = "priority"; // посылаем 5
    private static final String FIELD_ORDER_DATE = "orderDate";
    private static final String FIELD_AMOUNT = "amount";

    private static final String FIELD_CURRENCY = "currency";
    private static final String FIELD_PAYER_ACCOUNT = "payerAccount";

    /**
     * Payer card picker, taken from the laid-out views in onLayoutCreated; it stays null until
     * then.
     */
    private AssetPicker fieldCard;

    private TransferByCardModel(Context context, final List<Asset<?>> assets, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        // The binder is keyed by the payer field name, so the asset list reaches the picker only
        // through the base class's binding step, not here.
        dataBinders.put(FIELD_PAYER_CARD, (model, view) -> {
            AssetPicker picker = (AssetPicker) view;
            picker.setAssets(assets);
        });
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest request = new PetitionsSaveRequest();
        // The request is rebuilt on each call from current view values, so repeated calls reflect
        // the latest edits.
        request.itemCode = PETITION_CODE;
        request.fields = new HashMap<>();
        request.fields.put(FIELD_PAYEE_CARD_PAN, getFieldValue(FIELD_PAYEE_CARD_PAN));
        // Purpose is a fixed localized string from resources; the user never enters it on this
        // form.
        request.fields.put(FIELD_PURPOSE, getContext().getString(R.string.card_transfer_purpose));
        request.fields.put(FIELD_AMOUNT, getAmount());
        request.fields.put(FIELD_PRIORITY, "5");
        request.fields.put(FIELD_ORDER_DATE, "auto");
        Asset<?> asset = getSelectedAsset();
        // With no card selected, payerCard, currency and payerAccount are left out of the map
        // instead of being sent as nulls.
        if (asset != null) {
            request.fields.put(FIELD_PAYER_CARD, asset.id());
            request.fields.put(FIELD_CURRENCY, asset.currency());
            request.fields.put(FIELD_PAYER_ACCOUNT, asset.accountNumber());
        }
        // QR_KEY is only passed through from the defaults the model was built with; the form has
        // no field for it.
        String qrKey = mDefaultValues.getString("QR_KEY");
        if (!TextUtils.isEmpty(qrKey))
            request.fields.put("QR_KEY", qrKey);
        return request;
    }

    @Override
    public boolean validateFields() {
        // Base validation runs first and its result is kept, so this check can only turn a pass
        // into a fail.
        boolean result = super.validateFields();

        TemplateView field = getViewByFieldName(FIELD_PAYEE_CARD_PAN);
        String panValue = field.getValue();
        // An empty value skips this check. Otherwise only lengths 16 or 18 pass: a 17-character
        // value shows the error and returns false.
        if (!TextUtils.isEmpty(panValue) && panValue.length() != 16 && panValue.length() != 18) {
            field.showError(getContext().getString(R.string.card_edit_payee_error_number));
            result = false;
        }

        return result;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Both card fields are added to the base set of fields left out of the info display.
        Set<String> result = super.getExcludedInfoFields();
        result.add(FIELD_PAYER_CARD);
        result.add(FIELD_PAYEE_CARD_PAN);
        return result;
    }

    @Override
    public Asset<?> getSelectedAsset() {
        // Delegates to the picker, so it returns whatever the user currently has selected.
        return fieldCard.getSelectedAsset();
    }

    @Override
    protected void onLayoutCreated(ViewGroup content) {
        fieldCard = (AssetPicker) getViewByFieldName(FIELD_PAYER_CARD);
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<TransferByCardModel> {

        private List<Asset<?>> assets;

        /**
         * Alternative input keys that build() maps onto this form's own field names.
         */
        private final static String VALUE_SOURCE_PAN = "source_pan";
        private final static String VALUE_DESTINATION_PAN = "destination_pan";

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        @Override
        public TransferByCardModel build() {
            // Defaults are optional. When they are null the remapping is skipped and null is
            // passed to the model.
            if (defaultValues != null) {
                defaultValues.putString(FIELD_AMOUNT, defaultValues.getString(FIELD_AMOUNT));
                // Written only when destination_pan is present, so any payeeCardPan already
                // present is kept otherwise.
                if (defaultValues.containsKey(VALUE_DESTINATION_PAN))
                    defaultValues.putString(FIELD_PAYEE_CARD_PAN, defaultValues.getString(VALUE_DESTINATION_PAN));
                // payer.account takes precedence. source_pan is used only when payer.account is
                // absent.
                if (defaultValues.containsKey("payer.account")) {
                    defaultValues.putString(FIELD_PAYER_CARD, defaultValues.getString("payer.account"));
                } else if (defaultValues.containsKey(VALUE_SOURCE_PAN)) {
                    defaultValues.putString(FIELD_PAYER_CARD, defaultValues.getString(VALUE_SOURCE_PAN));
                }
            }
            // Field names given here must match the keys used by getPaymentObject and
            // onLayoutCreated, since views are looked up by these names.
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addAccountCombo(FIELD_PAYER_CARD, R.string.asset_picker_payer_card)
                    .addCardEdit(FIELD_PAYEE_CARD_PAN, R.string.client_transfer_card_field, Rules.notEmpty(context))
                    .addAmountEdit(FIELD_AMOUNT, R.string.payments_amount, 0)
                    .buildBlock();
            // build() runs before the blocks and fields are read, so they are complete when passed
            // to the model.
            builder.build();
            return new TransferByCardModel(context, assets, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
