/*
 * Keeps a payer picker, a payee picker and two linked amount fields in step for a currency
 * exchange, and turns the result into a CreateCurrencyExchangeRequest. Picker changes arrive
 * through dispatchValueChanged, which narrows the payee list to currencies quoted against the
 * payer, may clear a conflicting selection, and recomputes the amounts from the debit side. Edits
 * to an amount field reach onAmountDebitChanged or onAmountCreditChanged through listeners
 * attached in setupField. Both recalculations share the RateConverter, the minimum-amount map, the
 * per-side whole-unit flags set by updatePickerState, and the updatingAmounts guard. The picker
 * and field references are set only in onLayoutCreated, and recalculation returns early until the
 * pickers exist.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.ui.widgets.PmEditText;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.fenrivex.physical.utils.RateConverter;
import ru.isfront.api.http.CreateCurrencyExchangeRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Credit;
import ru.isfront.api.model.Debit;
import ru.isfront.api.model.Rate;
import ru.isfront.api.model.RateInfo;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

import spike.utils.ResUtils;

public class CurrencyExchangeTransferModel  extends AbstractTemplateModel {
    /**
     * Currency codes handled in whole units only: updatePickerState clears the matching
     * AllowDecimal flag when the payer or payee currency is in this set.
     */
    private final Set<String> metals;
    private final RateConverter rateConverter;
    /**
     * Lowest credit amount per currency. It becomes the credit field's lower bound when the payee
     * changes and is applied as a clamp in checkCreditAmount; currencies with no entry have no
     * minimum.
     */
    private final Map<String, Double> minAmounts;
    /**
     * Shared re-entrancy guard for onAmountDebitChanged and onAmountCreditChanged.
     */
    private boolean updatingAmounts = false;
    /**
     * Both flags stay true until updatePickerState sees a payer and a payee selected, then follow
     * the metals set for each side; they decide which side gets rounded in the two recalculation
     * methods.
     */
    private boolean debitAllowDecimal = true;
    private boolean creditAllowDecimal = true;

    public static final String FIELD_AMOUNT_DEBIT = "debitAmount";
    public static final String FIELD_AMOUNT_CREDIT = "creditAmount";
    public static final String FIELD_INFO = "info";


    private TAmount fieldAmountDebit;
    private TAmount fieldAmountCredit;
    private TInfo fieldinfo;

    private AssetPicker payerPicker, payeePicker;

    /**
     * Every currency that appears as the from or to side of any rate; the first filter applied to
     * both picker lists.
     */
    private HashSet<String> currencies;

    /**
     * Kept so updatePickerState can refilter the payee list from the full incoming set rather than
     * from an already filtered list.
     */
    private List<Asset<?>> mAssetsIn;
    private CurrencyExchangeTransferModel(Context ctx, List<Asset<?>> assetsOut,
                                          List<Asset<?>> assetsIn,
                                          List<TemplateBlock> blocks,
                                          List<TemplateField> fields,
                                          RateConverter converter,
                                          Set<String> metals,
                                          Map<String, Double> minAmounts,
                                          Bundle defaultValues) {
        super(ctx, blocks, fields, defaultValues);

        rateConverter = converter;
        currencies = new HashSet<>();

        this.mAssetsIn = assetsIn;
        // Example: rates USD to RUB and EUR to RUB give the set {USD, EUR, RUB}, so an asset in
        // any other currency is hidden from both pickers.
        for (Rate rate : converter.getRates()) {
            currencies.add(rate.from);
            currencies.add(rate.to);
        }

        this.metals = metals;
        this.minAmounts = minAmounts;

        // The binders fill each picker when the template binds it; the payee list is narrowed
        // again by updatePickerState once a payer is chosen.
        dataBinders.put("payer.account", (tModel, view) -> {
            AssetPicker picker = (AssetPicker) view;
            picker.setAssets(assetsCurrencyFilter(assetsOut, currencies));
        });
        dataBinders.put("payee.account", (tModel, view) -> {
            AssetPicker picker = (AssetPicker) view;
            // Фильтруем активы автоматически
            picker.setAssets(assetsCurrencyFilter(assetsIn, currencies));

        });

    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        Set<String> excluded = super.getExcludedInfoFields();
        // Extends the inherited exclusion set rather than replacing it.
        excluded.add("payee.account");
        return excluded;
    }

    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        switch (fieldName) {
            // A payee change sets the credit field's minimum from minAmounts, or removes it,
            // checks the payer against the new payee, then recomputes from the debit amount so the
            // credit side picks up the new currency and bound.
            case "payee.account": {
                Asset<?> payee = payeePicker.getSelectedAsset();
                if (payee != null) {
                    if (minAmounts.containsKey(payee.currency())) {
                        Double minAmount = minAmounts.get(payee.currency());
                        fieldAmountCredit.setValueLowerBound(minAmount);
                    } else {
                        fieldAmountCredit.setValueLowerBound(null);
                    }
                }
                // The opposite picker is passed: updatePickerState may clear the payer if it now
                // shares the payee's account or currency, or has no rate to it.
                updatePickerState(payerPicker);
                onAmountDebitChanged();
                break;
            }
            case "payer.account": {
                // A payer change refilters the payee list to the payer's counter-currencies and
                // may clear the payee selection.
                updatePickerState(payeePicker);
                onAmountDebitChanged();
                break;
            }
        }
        // Parent handling runs after the local recalculation, for every field name.
        super.dispatchValueChanged(fieldName, value);
    }

    @Override
    protected void onLayoutCreated(ViewGroup layout) {
        // These casts rely on the field types added in Builder.build: account combos for the
        // pickers, amount edits and an info view.
        payerPicker = (AssetPicker) getViewByFieldName("payer.account");
        payeePicker = (AssetPicker) getViewByFieldName("payee.account");
        payeePicker.setPayerMode(false);

        fieldAmountDebit = (TAmount) getViewByFieldName(FIELD_AMOUNT_DEBIT);
        fieldAmountCredit = (TAmount) getViewByFieldName(FIELD_AMOUNT_CREDIT);
        fieldinfo = (TInfo) getViewByFieldName(FIELD_INFO);
        // The header's layout params are indented 55dp on the left, and the same params object is
        // then given to the content view, so header and content share one indent.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fieldinfo.getHeader().getLayoutParams();
        lp.setMargins(ResUtils.dp2px(getContext(), 55.0F), 0, lp.rightMargin, lp.bottomMargin);

        fieldinfo.getContent().setLayoutParams(lp);

        // Editing the debit field recalculates from the debit side and the credit field from the
        // credit side.
        setupField(fieldAmountDebit, "payer.account", this::onAmountDebitChanged);
        setupField(fieldAmountCredit, "payee.account", this::onAmountCreditChanged);

        ((TAssetPicker) payeePicker).setTextNotSelected(R.string.picker_account_not_selected);
        ((TAssetPicker) payerPicker).setTextNotSelected(R.string.picker_account_not_selected);
    }

    @Override
    protected void onPostInitialized() {
        // Если изначально заполняется сумма списания - переключаем счет зачисления
        if (mDefaultValues.containsKey(FIELD_AMOUNT_DEBIT)) {
            // Dispatching the payee change applies the credit minimum and runs
            // onAmountDebitChanged, so a default debit amount drives the credit amount.
            dispatchValueChanged("payee.account", payeePicker.getValue());
        }

        // Устанавливаем значение поля курса
        String rateInfo = String.format(getContext().getString(R.string.currency_exchange_rate_info), "", "");
        fieldinfo.setContentText(rateInfo);
        // Recomputes from the credit side; this returns early while either picker has no
        // selection.
        onAmountCreditChanged();
    }

    @FunctionalInterface
    interface OnChangeAction {
        void call();
    }

    /**
     * Wires one amount field so its recalculation runs when the back key is released while the
     * field has focus, when the keyboard action is Done or Next, and on every focus gain or loss.
     * Each listener returns false, so default key and editor handling still runs.
     */
    private static void setupField(final TAmount field, final String assetFieldName, final OnChangeAction onChange) {
        field.setAssetFieldName(assetFieldName);
        field.setVisibilityFlags(PmWidget.DEFAULT_VISIBILITY_FLAGS);
        PmEditText edit = field.getEditText();
        edit.setOnKeyPreImeListener((keyCode, event) -> {
            if (edit.hasFocus() && checkKeyEvent(keyCode, event)) {
                onChange.call();
            }
            return false;
        });

        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (checkAction(actionId)) {
                onChange.call();
            }
            return false;
        });

        // A focus listener already set on the field is kept and called first, so this one adds to
        // it instead of replacing it.
        final View.OnFocusChangeListener previousFocusListener = edit.getOnFocusChangeListener();

        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (previousFocusListener != null) {
                previousFocusListener.onFocusChange(v, hasFocus);
            }
            onChange.call();

            // Selecting all text on focus lets typing replace the current amount.
            if (hasFocus) {
                edit.selectAll();
            }
        });

        // Сбрасываем состояние поля
        field.clearState();

    }

    /**
     * True only for the release (ACTION_UP) of the back key, seen before the input method handles
     * it.
     */
    private static boolean checkKeyEvent(int keyCode, KeyEvent event) {
        return (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK);
    }

    public static class Builder extends AbstractTemplateModel.Builder<CurrencyExchangeTransferModel> {
        private List<Asset<?>> assetsOut;
        private List<Asset<?>> assetsIn;
        private List<Rate> rates;
        private List<Map<String, String>> ratesMap;
        private Set<String> metals;
        private Map<String, Double> minAmounts;

        /**
         * These defaults keep rates, the rate map and metals non-null when their setters are not
         * called; assetsOut, assetsIn and minAmounts are set only through their setters.
         */
        public Builder(Context ctx) {
            super(ctx);
            rates = Collections.emptyList();
            ratesMap = Collections.emptyList();
            metals = Collections.emptySet();

        }

        public void setAssetsOut(List<Asset<?>> assets) {
            this.assetsOut = assets;
        }

        public void setAssetsIn(List<Asset<?>> assets) {
            this.assetsIn = assets;
        }

        public void setRates(List<Rate> rates, List<Map<String, String>> ratesMap) {
            // A null rate list becomes empty; ratesMap is stored as given.
            this.rates = rates == null ? Collections.emptyList() : rates;
            this.ratesMap = ratesMap;
        }

        public void setMetals(Set<String> metals) {
            this.metals = metals == null ? Collections.emptySet() : metals;
        }

        public void setMinAmounts(Map<String, Double> minAmounts) {
            this.minAmounts = minAmounts == null ? Collections.emptyMap() : minAmounts;
        }


        @Override
        public CurrencyExchangeTransferModel build() {
            // One block in display order: payer picker, payee picker, rate info line, then debit
            // and credit amount edits; these names are the ones looked up in onLayoutCreated and
            // the data binders.
            TemplateBuilder templateBuilder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addAccountCombo("payer.account", R.string.asset_picker_payer_any)
                    .addAccountCombo("payee.account", R.string.asset_picker_payee_any)
                    .addInfo(FIELD_INFO, 0, 0)
                    .addAmountEdit(FIELD_AMOUNT_DEBIT, R.string.currency_exchange_amount_out, 0)
                    .addAmountEdit(FIELD_AMOUNT_CREDIT, R.string.currency_exchange_amount_in, 0)
                    .buildBlock();

            templateBuilder.build();

            // The RateConverter is built from the rate list and map here, so setRates takes effect
            // only if called before build.
            return new CurrencyExchangeTransferModel(context, assetsOut,
                    assetsIn, templateBuilder.getBlocks(),
                    templateBuilder.getFields(), new RateConverter(rates, ratesMap),
                    metals,
                    minAmounts,
                    defaultValues);
        }
    }

    /**
     * Done and Next both count as finishing an amount entry.
     */
    private static boolean checkAction(int actionId) {
        return actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT;
    }

    /**
     * Recomputes both amounts from the debit amount the user entered. It does nothing while a
     * recalculation is already writing fields, before the pickers exist, or while either picker
     * has no selection.
     */
    private void onAmountDebitChanged() {
        if (updatingAmounts) {
            return;
        }

        if (payerPicker == null || payeePicker == null) {
            return;
        }

        Asset<?> payer = payerPicker.getSelectedAsset();
        Asset<?> payee = payeePicker.getSelectedAsset();
        if (payer == null || payee == null) {
            return;
        }

        // updatingAmounts stays true while both amount fields are rewritten, so a change
        // handler reached during these writes returns early at the check above. It must be reset
        // at the end, or every later recalculation is skipped.
        updatingAmounts = true;

        double debitAmount = fieldAmountDebit.getAmount();
        // With a whole-unit debit currency the entered debit is rounded first, e.g. 12.6 becomes
        // 13.
        if (!debitAllowDecimal) {
            debitAmount = Math.round(debitAmount);
        }
        String debitCurrency = payer.currency();
        String creditCurrency = payee.currency();

        RateConverter.Result result;
        // Whole-unit credit: convert the debit forward, round the credit, raise it to the currency
        // minimum, then convert that credit back to a debit. Example: a debit converting to 7.6
        // rounds to 8; with a minimum of 10 it becomes 10, and the debit shown is the reverse
        // conversion of 10.
        if (!creditAllowDecimal) {
            result = rateConverter.convert(debitCurrency, creditCurrency, debitAmount, false);
            double creditAmount = checkCreditAmount(Math.round(result.amount), creditCurrency);
            RateConverter.Result debitResult = rateConverter.convert(debitCurrency, creditCurrency, creditAmount, true);
            fieldAmountDebit.setValue(debitResult.amount);
            fieldAmountCredit.setValue(creditAmount);
        } else {
            // Decimal credit: forward conversion, clamp to the minimum, reverse to the debit that
            // is shown, then convert that debit forward again so the shown credit is the one the
            // shown debit yields. Example with minimum 100: a debit converting to 80 is clamped to
            // 100, the debit becomes the reverse of 100, and the credit is the forward conversion
            // of that debit.
            result = rateConverter.convert(debitCurrency, creditCurrency, debitAmount, false);
            result = rateConverter.convert(debitCurrency, creditCurrency,
                    checkCreditAmount(result.amount, creditCurrency), true);
            debitAmount = result.amount;
            fieldAmountDebit.setValue(debitAmount);
            result = rateConverter.convert(debitCurrency, creditCurrency, debitAmount, false);
            fieldAmountCredit.setValue(result.amount);
        }
        // The whole-unit branch passes its first forward result and the decimal branch its last
        // forward conversion; both carry the rate used for the info text.
        updateInfo(payer, payee, result);

        updatingAmounts = false;
    }

    /**
     * Mirror of onAmountDebitChanged driven by the credit amount, with the same guard and early
     * returns; no minimum clamp is applied on this path.
     */
    private void onAmountCreditChanged() {
        if (updatingAmounts) {
            return;
        }

        if (payerPicker == null || payeePicker == null) {
            return;
        }

        Asset<?> payer = payerPicker.getSelectedAsset();
        Asset<?> payee = payeePicker.getSelectedAsset();
        if (payer == null || payee == null) {
            return;
        }

        updatingAmounts = true;

        double creditAmount = fieldAmountCredit.getAmount();
        if (!creditAllowDecimal) {
            creditAmount = Math.round(creditAmount);
        }

        String debitCurrency = payer.currency();
        String creditCurrency = payee.currency();

        RateConverter.Result result;

        // Whole-unit debit: reverse the credit to a debit, round it, and show the credit that the
        // rounded debit yields. Example: a credit of 50 reversing to 41.7 gives a debit of 42, and
        // the credit becomes the forward conversion of 42.
        if (!debitAllowDecimal) {
            result = rateConverter.convert(debitCurrency, creditCurrency, creditAmount, true);
            double debitAmountRounded = Math.round(result.amount);
            RateConverter.Result creditResult = rateConverter.convert(debitCurrency, creditCurrency, debitAmountRounded, false);
            fieldAmountDebit.setValue(debitAmountRounded);
            fieldAmountCredit.setValue(creditResult.amount);
        } else {
            // Decimal debit: reverse then forward to get a credit the rates reproduce, then
            // reverse that credit for the debit shown; result ends as this last reverse conversion
            // and is passed to updateInfo.
            result = rateConverter.convert(debitCurrency, creditCurrency, creditAmount, true);
            result = rateConverter.convert(debitCurrency, creditCurrency, result.amount, false);
            creditAmount = result.amount;
            result = rateConverter.convert(debitCurrency, creditCurrency, creditAmount, true);
            fieldAmountDebit.setValue(result.amount);
            fieldAmountCredit.setValue(creditAmount);
        }

        updateInfo(payer, payee, result);

        updatingAmounts = false;
    }

    /**
     * Raises amount to the minimum for the credit currency; amounts at or above it, and currencies
     * with no entry, pass through unchanged. Example: minimum 100, amount 80 gives 100; 150 stays
     * 150.
     */
    private double checkCreditAmount(double amount, String creditCurrency) {
        if (minAmounts.containsKey(creditCurrency)) {
            double minAmount = minAmounts.get(creditCurrency);
            if (amount < minAmount) {
                amount = minAmount;
            }
        }
        return amount;
    }

    private void updateInfo(Asset<?> payer, Asset<?> payee, RateConverter.Result result) {
        // For a rate of type sell the pair reads payer/payee, otherwise payee/payer; e.g. payer
        // USD and payee RUB read USD/RUB for sell and RUB/USD for any other type. The rate value
        // fills the first format argument and the pair the second.
        String currencyToLeft = "sell".equals(result.rate.type) ? payer.currency()
                : payee.currency();
        String currencyToRight = "sell".equals(result.rate.type) ? payee.currency()
                : payer.currency();
        // Устанавливаем значение поля курса
        String rateInfo =
                String.format(getContext().getString(R.string.currency_exchange_rate_info), result.rate.value.toString(), currencyToLeft + "/" + currencyToRight);
        fieldinfo.setContentText(rateInfo);
    }

    /**
     * Called with the picker opposite to the one the user changed. When that is the payee picker
     * and a payer is selected, the payee list is rebuilt from mAssetsIn with picker updates turned
     * off during the swap. With both selected, it then sets each side's whole-unit flag and clears
     * the passed picker's selection if the two assets are the same account, share a currency, or
     * have no rate between them.
     */
    private void updatePickerState(AssetPicker changedPicker) {
        Asset<?> selectedPayer = payerPicker.getSelectedAsset();
        boolean isEqual;

        if (selectedPayer != null && changedPicker == payeePicker) {
            ((TAssetPicker) payeePicker).setEnabledUpdater(false);
            // resolveType gives the rate type tied to the payer's currency, which
            // getCounterCurrencies uses to pick which side of each rate to match.
            String currencyKey = rateConverter.resolveType(payerPicker.getSelectedAsset().currency());
            HashSet<String> filter = getCounterCurrencies(payerPicker.getSelectedAsset().currency(), currencyKey);
            payeePicker.setAssets(assetsCurrencyFilter(mAssetsIn, filter));
            ((TAssetPicker) payeePicker).setEnabledUpdater(true);
        }

        if (payerPicker == null || payeePicker == null) {
            return;
        }

        Asset<?> payer = payerPicker.getSelectedAsset();
        Asset<?> payee = payeePicker.getSelectedAsset();
        if (payer == null || payee == null) {
            return;
        }

        isEqual = identity(payer, payee);
        String debitCurrency = payer.currency();
        String creditCurrency = payee.currency();
        boolean wholeOnly = metals.contains(debitCurrency);
        debitAllowDecimal = !wholeOnly;
        wholeOnly = metals.contains(creditCurrency);
        creditAllowDecimal = !wholeOnly;

        boolean isEqualCurrencies = false;
        if (debitCurrency != null && debitCurrency.equals(creditCurrency)) {
            isEqualCurrencies = true;
        }

        boolean isRates = hasRates(payer, payee);
        if (isEqualCurrencies || isEqual || !isRates) {
            changedPicker.setSelectedAsset(null);
        }
    }

    /**
     * True for the same asset object, or when both have the same non-null account number; a null
     * number on either side never matches.
     */
    private boolean identity(Asset<?> payer, Asset<?> payee) {
        if (payer != null && payee != null) {
            if (payer == payee) return true;
            String idPayer = payer.accountNumber();
            String idPayee = payee.accountNumber();
            return idPayer != null && idPayee != null && idPayer.equals(idPayee);
        }
        return false;
    }

    /**
     * Whether the converter has a conversion from the payer's currency to the payee's.
     */
    private boolean hasRates(Asset<?> payer, Asset<?> payee) {
        String debitCurrency = payer.currency();
        String creditCurrency = payee.currency();
        return this.rateConverter.has(debitCurrency, creditCurrency);
    }

    /**
     * Read straight from the debit field, so the caller gets the value as last set, rounded or
     * not.
     */
    public Double getDebitAmount() {
        return fieldAmountDebit.getAmount();
    }

    /**
     * Builds the exchange request from the current selections; a missing payer or payee leaves
     * that side out of the request.
     */
    @Override
    public CreateCurrencyExchangeRequest getPaymentObject() {
        CreateCurrencyExchangeRequest.Builder builder = new CreateCurrencyExchangeRequest.Builder();
        // Задаем номер и дату в любом случае.
        builder.setNumber("auto");
        builder.setDate(getCurrentDate());

        Double debitAmount = fieldAmountDebit.getAmount();
        // Used for the rate lookup below only when no payer is selected.
        String debitCurrency = "RUB";
        Asset<?> payer = payerPicker.getSelectedAsset();
        if (payer != null) {
            Debit debit = new Debit();
            debit.amount = debitAmount;
            debitCurrency = payer.currency();
            debit.currency = debitCurrency;
            String debitId = payer.id();
            // An asset that is neither an account nor a card gives a debit with amount and
            // currency but no account or card.
            if (payer instanceof AccountAsset) {
                debit.account = new Account(debitId);
            } else if (payer instanceof CardAsset) {
                debit.card = new Card(debitId);
            }
            builder.setDebit(debit);
        }

        Asset<?> payee = payeePicker.getSelectedAsset();
        if (payee != null) {
            Credit credit = new Credit();
            credit.amount = fieldAmountCredit.getAmount();
            String creditCurrency = payee.currency();
            credit.currency = creditCurrency;
            String creditId = payee.id();
            if (payee instanceof AccountAsset) {
                credit.account = new Account(creditId);
            } else if (payee instanceof CardAsset) {
                credit.card = new Card(creditId);
            }
            credit.rateInfo = new RateInfo();
            credit.rateInfo.custom = false;

            // The rate sent is taken from a fresh forward conversion of the debit amount; scale
            // and value go into the request as strings.
            RateConverter.Result rateResult = rateConverter.convert(debitCurrency, creditCurrency, debitAmount, false);
            credit.rateInfo.scale = String.valueOf(rateResult.rate.scale);
            credit.rateInfo.rate = String.valueOf(rateResult.rate.value);

            builder.setCredit(credit);
        }

        return builder.build();
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    /**
     * Returns a new list that keeps the input order and holds only the assets whose currency is in
     * set; an empty set gives an empty list.
     */
    private List<Asset<?>> assetsCurrencyFilter(List<Asset<?>> list, HashSet<String> set) {
        List<Asset<?>> assetArrayList = new ArrayList<>();
        for (Asset<?> a : list) {
            if (set.contains(a.currency())) {
                assetArrayList.add(a);
            }
        }
        return assetArrayList;
    }

    /**
     * Currencies on the other side of rates that touch currency: rates whose type equals filter
     * are matched on from and contribute their to, all others are matched on to and contribute
     * their from. Example: with filter sell and currency USD, a sell rate USD to RUB adds RUB and
     * a buy rate EUR to USD adds EUR.
     */
    private HashSet<String> getCounterCurrencies(String currency, String filter) {
        HashSet<String> set = new HashSet<>();
        for (Rate rate : rateConverter.getRates()) {
            if (rate.type.equals(filter)) {
                if(rate.from.equals(currency)) {
                    set.add(rate.to);
                }
            } else {
                if(rate.to.equals(currency)) {
                    set.add(rate.from);
                }
            }
        }
        return set;
    }
}
