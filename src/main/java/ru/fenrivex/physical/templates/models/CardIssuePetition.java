/*
 * Builds the card issue petition and its form. The Builder gathers four lists (fee assets,
 * products, agencies, primary cards) and turns products, primary cards and agencies into combo
 * items. TemplateBuilder then lays out one block with four fields, and the Builder marks product
 * and agency as required and sets the primary-card choice to default to a new primary card. The
 * constructor registers a data binder that gives the fee assets to the fee account picker, and
 * fillPetitionFields names the same four fields for the petition.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.isfront.api.model.Agency;
import ru.isfront.api.model.CardProduct;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl.Item;
import ru.isfront.api.model.TemplateField;

/**
 * Petition to issue a card: the card product, optionally the primary card the new card is an
 * additional card to, the office where the card is collected and the account the issue fee is
 * charged to.
 */
public class CardIssuePetition extends AbstractCustomPetitionModel {

    /**
     * Returned by getPetitionCode.
     */
    public static final String PETITION_CODE = "CARD_ISSUE";

    /**
     * Both build and fillPetitionFields refer to these constants, so the form fields and the
     * petition's field list use the same names.
     */
    public static final String FIELD_PRODUCT = "product";
    public static final String FIELD_PRIMARY_CARD = "primary_card";
    public static final String FIELD_AGENCY = "agency";
    public static final String FIELD_FEE_ACCOUNT = "fee_account";

    /** Value of the primary-card choice for a new primary card. */
    public static final String NO_PRIMARY_CARD = "";

    /**
     * Captions of the combo fields; LABEL_NO_PRIMARY_CARD is the caption of the leading item of
     * the primary-card choice.
     */
    static final String LABEL_PRODUCT = "Карточный продукт";
    static final String LABEL_PRIMARY_CARD = "Дополнительная карта к карте";
    static final String LABEL_NO_PRIMARY_CARD = "Нет, выпустить основную карту";
    static final String LABEL_AGENCY = "Отделение для получения карты";

    private CardIssuePetition(Context context, List<TemplateBlock> blocks, List<TemplateField> fields,
                              List<Asset<?>> feeAssets, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        // The binder, keyed by the fee account field name, casts that field's view to AssetPicker
        // and hands it the builder's fee assets. As DataBinder states, it runs once when the
        // layout is built, before the view takes its initial value.
        dataBinders.put(FIELD_FEE_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(feeAssets));
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    @Override
    protected void fillPetitionFields(CustomPetitionFields fields) {
        // The names are added in the same order as the fields of the template block: product,
        // primary card, agency, fee account.
        fields.add(FIELD_PRODUCT)
                .add(FIELD_PRIMARY_CARD)
                .add(FIELD_AGENCY)
                .add(FIELD_FEE_ACCOUNT);
    }

    public static class Builder extends AbstractTemplateModel.Builder<CardIssuePetition> {

        /**
         * Every list starts empty, so build works when a setter is skipped; the combo for that
         * list then has no items, except the primary-card combo, which keeps its NO_PRIMARY_CARD
         * item.
         */
        private List<Asset<?>> feeAssets = Collections.emptyList();
        private List<CardProduct> products = Collections.emptyList();
        private List<Agency> agencies = Collections.emptyList();
        private List<CardAsset> primaryCards = Collections.emptyList();

        public Builder(Context context) {
            super(context);
        }

        public void setFeeAssets(List<Asset<?>> feeAssets) {
            this.feeAssets = feeAssets;
        }

        public void setProducts(List<CardProduct> products) {
            this.products = products;
        }

        public void setAgencies(List<Agency> agencies) {
            this.agencies = agencies;
        }

        public void setPrimaryCards(List<CardAsset> primaryCards) {
            this.primaryCards = primaryCards;
        }

        @Override
        public CardIssuePetition build() {
            // Each item pairs the product id with its name.
            final List<Item> productItems = new ArrayList<>(products.size());
            for (CardProduct product : products) {
                productItems.add(new Item(product.id, product.name));
            }
            // The capacity has one extra slot for the leading NO_PRIMARY_CARD item. For example,
            // two cards give three items, with the two cards following that item.
            final List<Item> primaryItems = new ArrayList<>(primaryCards.size() + 1);
            primaryItems.add(new Item(NO_PRIMARY_CARD, LABEL_NO_PRIMARY_CARD));
            for (CardAsset card : primaryCards) {
                primaryItems.add(new Item(card.id(), card.display()));
            }
            final List<Item> agencyItems = new ArrayList<>(agencies.size());
            for (Agency agency : agencies) {
                agencyItems.add(new Item(agency.id, agency.name));
            }

            // Block 0 holds the four fields in this order; the fee account combo takes
            // R.string.asset_picker_payer_any.
            final TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addComboNoKey(FIELD_PRODUCT, LABEL_PRODUCT, productItems)
                    .addComboNoKey(FIELD_PRIMARY_CARD, LABEL_PRIMARY_CARD, primaryItems)
                    .addComboNoKey(FIELD_AGENCY, LABEL_AGENCY, agencyItems)
                    .addAccountCombo(FIELD_FEE_ACCOUNT, R.string.asset_picker_payer_any)
                    .buildBlock()
                    .build();
            // An untouched primary-card choice therefore means a new primary card. The fee account
            // field keeps whatever addAccountCombo set.
            for (TemplateField field : builder.getFields()) {
                if (FIELD_PRODUCT.equals(field.name) || FIELD_AGENCY.equals(field.name)) {
                    field.required = true;
                } else if (FIELD_PRIMARY_CARD.equals(field.name)) {
                    field.defaultValue = NO_PRIMARY_CARD;
                }
            }
            // The builder's context and defaultValues go to the model together with the finished
            // blocks and fields.
            return new CardIssuePetition(context, builder.getBlocks(), builder.getFields(), feeAssets, defaultValues);
        }
    }
}
