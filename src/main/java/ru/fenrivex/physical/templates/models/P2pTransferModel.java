package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.http.MakeP2pTransferRequest;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

/**
 * Card-to-card transfer between a card of this bank and a card of another bank, in the direction
 * given by {@link Type} (read from the default values under {@link #ARG_TYPE}, BANK_FOREIGN when
 * absent).
 * <ul>
 *     <li>BANK_FOREIGN: from one of the customer's cards of this bank ("payer.account") to a card
 *     of another bank: the customer's saved card of another bank when the default values name it
 *     as "payee.account", otherwise a typed card number.</li>
 *     <li>FOREIGN_BANK: from a card of another bank, typed with its expiry, holder and CVV, to one
 *     of the customer's cards of this bank ("payee.account").</li>
 * </ul>
 * A typed card number must have a length within the PAN length limits, start with one of the bins
 * allowed for its side (when any are given) and must not be a card of this bank (its bins).
 * Amounts are in roubles.
 */
public class P2pTransferModel extends AbstractTemplateModel {

    /** Default-values key of the transfer direction: the name of a {@link Type}. */
    public static final String ARG_TYPE = "p2p_type";

    public static final String CURRENCY = "RUB";

    public static final String FIELD_PAYER = "payer.account";
    public static final String FIELD_PAYEE = "payee.account";
    public static final String FIELD_PAYER_NUMBER = "payerCardNumber";
    public static final String FIELD_PAYER_EXPIRY = "payerCardExpiry";
    public static final String FIELD_PAYER_HOLDER = "payerCardHolder";
    public static final String FIELD_PAYER_CVV = "payerCardCvv";
    public static final String FIELD_PAYEE_NUMBER = "payeeCardNumber";
    public static final String FIELD_AMOUNT = "amount";

    static final String LABEL_CVV = "CVV2/CVC2";
    static final String ERROR_HOLDER = "Имя держателя латинскими буквами, как на карте";

    public enum Type {
        /** From a card of this bank to a card of another bank. */
        BANK_FOREIGN,
        /** From a card of another bank to a card of this bank. */
        FOREIGN_BANK
    }

    /**
     * The cards of a filled form: a card of the app or the typed details, for each side.
     */
    public static class Data {
        public Card payer;
        public String payerCardNumber;
        public String payerCardHolder;
        public String payerCardExpiry;
        public String payerCardCvv;
        public Card payee;
        public String payeeCardNumber;
    }

    private final Type type;
    private final Integer panLengthMin;
    private final Integer panLengthMax;
    private final List<String> payerBins;
    private final List<String> payeeBins;
    private final List<String> bankBins;

    private P2pTransferModel(Context context, Type type, List<TemplateBlock> blocks, List<TemplateField> fields,
                             List<Asset<?>> payerAssets, List<Asset<?>> payeeAssets,
                             Integer panLengthMin, Integer panLengthMax,
                             List<String> payerBins, List<String> payeeBins, List<String> bankBins,
                             Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.type = type;
        this.panLengthMin = panLengthMin;
        this.panLengthMax = panLengthMax;
        this.payerBins = payerBins;
        this.payeeBins = payeeBins;
        this.bankBins = bankBins;
        if (payerAssets != null) {
            dataBinders.put(FIELD_PAYER, (model, view) -> ((AssetPicker) view).setAssets(payerAssets));
        }
        if (payeeAssets != null) {
            dataBinders.put(FIELD_PAYEE, (model, view) -> ((AssetPicker) view).setAssets(payeeAssets));
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    protected void onLayoutCreated(ViewGroup layout) {
        AssetPicker payee = getViewByFieldName(FIELD_PAYEE);
        if (payee != null) {
            payee.setPayerMode(false);
            // A saved card of another bank is fixed by the caller.
            payee.setUserInteractionEnabled(type == Type.FOREIGN_BANK);
        }
        TEdit cvv = getViewByFieldName(FIELD_PAYER_CVV);
        if (cvv != null) {
            cvv.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        TAmount amount = getViewByFieldName(FIELD_AMOUNT);
        if (amount != null && type == Type.FOREIGN_BANK) {
            amount.setCurrency(CURRENCY);
        }
    }

    /**
     * The cards of the form as they are now.
     */
    public Data getModelData() {
        Data data = new Data();
        data.payer = selectedCard(FIELD_PAYER);
        data.payerCardNumber = digitsOrNull(FIELD_PAYER_NUMBER);
        data.payerCardExpiry = valueOrNull(FIELD_PAYER_EXPIRY);
        data.payerCardHolder = valueOrNull(FIELD_PAYER_HOLDER);
        data.payerCardCvv = valueOrNull(FIELD_PAYER_CVV);
        data.payee = selectedCard(FIELD_PAYEE);
        data.payeeCardNumber = digitsOrNull(FIELD_PAYEE_NUMBER);
        return data;
    }

    @Override
    public MakeP2pTransferRequest getPaymentObject() {
        Data data = getModelData();
        MakeP2pTransferRequest request = new MakeP2pTransferRequest();
        request.amount = getAmountNumeric();
        request.currency = CURRENCY;
        request.payerCardId = data.payer != null ? data.payer.id : null;
        request.payerCardNumber = data.payerCardNumber;
        request.payerCardHolder = data.payerCardHolder;
        request.payerCardExpiry = data.payerCardExpiry;
        request.payerCardCvv = data.payerCardCvv;
        request.payeeCardId = data.payee != null ? data.payee.id : null;
        request.payeeCardNumber = data.payeeCardNumber;
        return request;
    }

    /**
     * The fields' own checks, then the typed card numbers and a positive amount. Every failing
     * field shows its error.
     */
    @Override
    public boolean validateFields() {
        boolean valid = super.validateFields();
        valid &= validateCardNumber(FIELD_PAYER_NUMBER, payerBins, R.string.card_edit_error_number);
        valid &= validateCardNumber(FIELD_PAYEE_NUMBER, payeeBins, R.string.card_edit_payee_error_number);
        TemplateView amount = getViewByFieldName(FIELD_AMOUNT);
        if (amount != null && getAmountNumeric() <= 0) {
            amount.showError(getContext().getString(R.string.payments_error_empty));
            valid = false;
        }
        return valid;
    }

    private boolean validateCardNumber(String fieldName, List<String> allowedBins, int errorResId) {
        TemplateView view = getViewByFieldName(fieldName);
        if (view == null || TextUtils.isEmpty(view.getValue())) {
            // absent, or already reported by the field's own check
            return true;
        }
        if (!isCardNumberAllowed(digits(view.getValue()), panLengthMin, panLengthMax, allowedBins, bankBins)) {
            view.showError(getContext().getString(errorResId));
            return false;
        }
        return true;
    }

    /**
     * Length within [min, max] (a null limit is not checked), a prefix among allowedBins (when
     * there are any) and no prefix among bankBins.
     */
    static boolean isCardNumberAllowed(String number, Integer min, Integer max,
                                       List<String> allowedBins, List<String> bankBins) {
        if ((min != null && number.length() < min) || (max != null && number.length() > max)) {
            return false;
        }
        if (allowedBins != null && !allowedBins.isEmpty() && !startsWithAny(number, allowedBins)) {
            return false;
        }
        return bankBins == null || !startsWithAny(number, bankBins);
    }

    private static boolean startsWithAny(String number, List<String> bins) {
        for (String bin : bins) {
            if (bin != null && !bin.trim().isEmpty() && number.startsWith(bin.trim())) {
                return true;
            }
        }
        return false;
    }

    private Card selectedCard(String fieldName) {
        TemplateView view = getViewByFieldName(fieldName);
        if (view instanceof AssetPicker) {
            Asset<?> asset = ((AssetPicker) view).getSelectedAsset();
            if (asset instanceof CardAsset) {
                return ((CardAsset) asset).value();
            }
        }
        return null;
    }

    private String valueOrNull(String fieldName) {
        TemplateView view = getViewByFieldName(fieldName);
        return view == null ? null : view.getValue();
    }

    private String digitsOrNull(String fieldName) {
        String value = valueOrNull(fieldName);
        return value == null ? null : digits(value);
    }

    private static String digits(String value) {
        return value.replaceAll("\\D", "");
    }

    /**
     * The CVV never goes into the document's fields. Without a payer card of this bank the draft
     * has no payer asset to show the amount with, so the amount is listed among the fields.
     */
    @Override
    protected Set<String> getExcludedInfoFields() {
        Set<String> excluded = super.getExcludedInfoFields();
        excluded.add(FIELD_PAYER_CVV);
        if (type == Type.FOREIGN_BANK) {
            excluded.remove(FIELD_AMOUNT);
        }
        return excluded;
    }

    /**
     * The bank reports card errors as "payer.card", "payer.card.cvv" and "payee.card"; they are
     * shown on the field that holds that card.
     */
    @Override
    public TemplateView getFieldByErrorCode(String code) {
        if ("payer.card".equals(code)) {
            return firstView(FIELD_PAYER, FIELD_PAYER_NUMBER);
        } else if ("payer.card.cvv".equals(code)) {
            return getViewByFieldName(FIELD_PAYER_CVV);
        } else if ("payee.card".equals(code)) {
            return firstView(FIELD_PAYEE, FIELD_PAYEE_NUMBER);
        }
        return super.getFieldByErrorCode(code);
    }

    private TemplateView firstView(String name, String otherName) {
        TemplateView view = getViewByFieldName(name);
        return view != null ? view : getViewByFieldName(otherName);
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // a transfer with typed card details cannot become a template
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<P2pTransferModel> {

        private List<Card> cards = Collections.emptyList();
        private Integer panLengthMin;
        private Integer panLengthMax;
        private List<String> payerBins = Collections.emptyList();
        private List<String> payeeBins = Collections.emptyList();
        private List<String> bankBins = Collections.emptyList();

        public Builder(Context context) {
            super(context);
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public void setPanLength(Integer min, Integer max) {
            this.panLengthMin = min;
            this.panLengthMax = max;
        }

        public void setPayerBins(List<String> payerBins) {
            this.payerBins = payerBins;
        }

        public void setPayeeBins(List<String> payeeBins) {
            this.payeeBins = payeeBins;
        }

        public void setBankBins(List<String> bankBins) {
            this.bankBins = bankBins;
        }

        @Override
        public P2pTransferModel build() {
            final Type type = typeOf(defaultValues);
            final List<Asset<?>> ownCards = new ArrayList<>();
            Card savedPayee = null;
            final String payeeId = defaultValues == null ? null : defaultValues.getString(FIELD_PAYEE);
            for (Card card : cards) {
                if (card.foreignCard) {
                    if (payeeId != null && payeeId.equals(card.id)) {
                        savedPayee = card;
                    }
                } else if (card.active) {
                    CardAsset asset = new CardAsset(card);
                    if (type == Type.BANK_FOREIGN ? asset.allowOut() : asset.allowIn()) {
                        ownCards.add(asset);
                    }
                }
            }

            final TemplateBuilder builder = new TemplateBuilder(context);
            final TemplateBuilder.BlockBuilder payer = builder.addBlock(0);
            final TemplateBuilder.BlockBuilder payee = builder.addBlock(1);
            List<Asset<?>> payerAssets = null;
            List<Asset<?>> payeeAssets = null;
            if (type == Type.BANK_FOREIGN) {
                payer.addAccountCombo(FIELD_PAYER, R.string.asset_picker_payer_card);
                payerAssets = ownCards;
                if (savedPayee != null) {
                    payee.addAccountCombo(FIELD_PAYEE, R.string.payments_payee);
                    payeeAssets = Collections.singletonList(new CardAsset(savedPayee));
                } else {
                    payee.addCardEdit(FIELD_PAYEE_NUMBER, R.string.client_transfer_card_field, Rules.notEmpty(context));
                }
            } else {
                payer.addCardEdit(FIELD_PAYER_NUMBER, R.string.history_details_payer_card, Rules.notEmpty(context))
                        .addCardExpiryEdit(FIELD_PAYER_EXPIRY, R.string.card_prop_valid_thru)
                        .addEdit(FIELD_PAYER_HOLDER, R.string.card_prop_holder, 0,
                                Rules.notEmpty(context).pattern("[A-Za-z][A-Za-z .'-]*", ERROR_HOLDER))
                        .addField(cvvField(context));
                payee.addAccountCombo(FIELD_PAYEE, R.string.payments_payee);
                payeeAssets = ownCards;
            }
            payee.addAmountEdit(FIELD_AMOUNT, R.string.payments_amount, 0);
            builder.build();
            for (TemplateField field : builder.getFields()) {
                if (FIELD_PAYER_EXPIRY.equals(field.name)) {
                    field.validationRules = Rules.notEmpty(context);
                }
            }
            return new P2pTransferModel(context, type, builder.getBlocks(), builder.getFields(),
                    payerAssets, payeeAssets, panLengthMin, panLengthMax,
                    payerBins, payeeBins, bankBins, defaultValues);
        }

        private static TemplateField cvvField(Context context) {
            TemplateField field = new TemplateField();
            field.name = FIELD_PAYER_CVV;
            field.type = "integer";
            field.label = LABEL_CVV;
            field.hint = "";
            field.control = new TemplateControl("edit");
            field.validationRules = Rules.notEmpty(context).exactLength(3);
            return field;
        }

        static Type typeOf(Bundle defaultValues) {
            String name = defaultValues == null ? null : defaultValues.getString(ARG_TYPE);
            return name == null ? Type.BANK_FOREIGN : Type.valueOf(name);
        }
    }
}
