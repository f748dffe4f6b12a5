/*
 * Builds and drives the form for a petition to close one bank card, sent under the CLOSE_CARD
 * code. The nested Builder checks that a card, an account list and a name were given and lays out
 * one block with a card picker, a reason combo, an account picker and an agreement checkbox. It
 * then hands the result to the private constructor, which registers binders that load the single
 * card and the account list into their pickers. onLayoutCreated adjusts those pickers, and
 * validateFields checks every field except the account. fillPetitionFields sends the card's id,
 * its account number and the name as fixed values next to the form fields, and server errors about
 * the card number or card account are routed back to the card picker.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

import spike.i.I;

public class CloseCardPetition extends AbstractCustomPetitionModel {

    public static final String PETITION_CODE = "CLOSE_CARD";

    public static final String FIELD_CARD = "card";
    public static final String FIELD_REASON = "reason";
    public static final String FIELD_ACCOUNT = "account";
    public static final String FIELD_AGREEMENT = "agr";
    /**
     * Keys sent with the petition that have no view of their own, so getFieldByErrorCode maps
     * errors on them to the card picker.
     */
    private static final String FIELD_CARD_NUMBER = "card_number";
    private static final String FIELD_CARD_ACCOUNT = "card_account";
    private static final String FIELD_NAME = "fio";

    private final CardAsset card;
    private final String name;
    /**
     * Fixed reason choices; Builder.build turns each string into a combo item by passing the same
     * string twice.
     */
    private static final String[] REASON_TYPES = {
            "Окончание срока действия", "Карта утеряна", "Карта украдена", "Закрытие договора", "Иное"
    };

    private CloseCardPetition(Context context,
                              List<TemplateBlock> blocks, List<TemplateField> fields,
                              List<Asset<?>> accounts, CardAsset card, String name,
                              Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.card = card;
        this.name = name;

        // The card picker is only ever given this one card, so it offers no other choice.
        dataBinders.put(FIELD_CARD, (model, view) -> ((AssetPicker) view).setAssets(Collections.singletonList(this.card)));
        dataBinders.put(FIELD_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(accounts));
    }

    @Override
    public TemplateView getFieldByErrorCode(String errorCode) {
        // A null code returns null at once, without asking the superclass.
        if (errorCode == null) {
            return null;
        }

        switch (errorCode) {
            case FIELD_CARD_NUMBER:
            case FIELD_CARD_ACCOUNT:
                return getViewByFieldName(FIELD_CARD);
            default:
                return super.getFieldByErrorCode(errorCode);
        }
    }

    @Override
    protected void fillPetitionFields(CustomPetitionFields fields) {
        fields.add(FIELD_CARD_NUMBER, card.id())
                .add(FIELD_CARD_ACCOUNT, card.accountNumber())
                .add(FIELD_NAME, name)
                .add(FIELD_REASON)
                .add(FIELD_ACCOUNT)
                .add(FIELD_AGREEMENT);
    }

    @Override
    protected void onLayoutCreated(ViewGroup parent) {
        final TAssetPicker fieldCard = (TAssetPicker) getViewByFieldName(FIELD_CARD);
        fieldCard.setCustomTitle(getContext().getString(R.string.close_card_card));
        // Interaction is on only when no card was set; because build() rejects a null card,
        // pickers made through this Builder stay read-only.
        fieldCard.setUserInteractionEnabled(card == null);

        final AssetPicker accountField = (AssetPicker) getViewByFieldName(FIELD_ACCOUNT);
        accountField.setPayerMode(false);

    }

    @Override
    public boolean validateFields() {
        boolean validateSuccess = true;
        boolean clearErrors = true;
        // the account field is not validated
        for (TemplateView view : mViews.values()) {
            if (FIELD_ACCOUNT.equals(view.getField().name)) {
                continue;
            }

            boolean hasError = !view.validate();
            if (hasError && clearErrors) {
                clearErrors = false;
            }

            // The result becomes false as soon as any one view fails and stays false after that.
            validateSuccess &= !hasError;
        }
        return validateSuccess;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    public static class Builder extends AbstractTemplateModel.Builder<CloseCardPetition> {

        private CardAsset card;
        private List<Asset<?>> accounts;
        private String name;

        public Builder(Context context) {
            super(context);
        }

        public void setCard(Card card) {
            this.card = new CardAsset(card);
        }

        public void setAccounts(List<Asset<?>> accounts) {
            // A null list becomes empty, so build() rejects the accounts only when this setter was
            // never called.
            this.accounts = accounts == null ? Collections.emptyList() : accounts;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public CloseCardPetition build() {
            if (card == null) {
                throw new IllegalArgumentException("card == null");
            }
            if (accounts == null) {
                throw new IllegalArgumentException("accounts == null");
            }
            if (name == null) {
                throw new IllegalArgumentException("name == null");
            }
            // defaultValues may come from the base Builder; it is created here if missing and then
            // holds the card id under the card field name for the superclass.
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }
            defaultValues.putString(FIELD_CARD, card.id());
            final List<TemplateControl.Item> reasons = I.of(REASON_TYPES)
                    .map(s -> new TemplateControl.Item(s, s))
                    .toList();
            final TemplateBuilder templateBuilder = new TemplateBuilder(context);
            // All four controls go into block 0 in this order: card, reason, account, agreement.
            final TemplateBuilder.BlockBuilder blockBuilder = templateBuilder.addBlock(0);
            blockBuilder.addAccountCombo(FIELD_CARD, R.string.close_card_card);
                    blockBuilder.addComboNoKey(FIELD_REASON, R.string.close_card_reason, reasons);
                    blockBuilder.addAccountCombo(FIELD_ACCOUNT, R.string.close_card_account);

                    blockBuilder.addCheckboxTrue(FIELD_AGREEMENT, R.string.close_card_agreement);
            templateBuilder.build();
            // The blocks and fields are read only after templateBuilder.build() has run.
            return new CloseCardPetition(context,
                    templateBuilder.getBlocks(), templateBuilder.getFields(),
                    accounts, card,
                    name, defaultValues);
        }
    }
}
