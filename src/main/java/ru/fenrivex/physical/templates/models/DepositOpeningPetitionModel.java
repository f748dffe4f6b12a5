/*
 * Builds and drives a form for petitioning to open a deposit, shaped by a DepositSettings object.
 * The nested Builder lays out the fields: term, interest method, currency, amount, payer, rate
 * info, interest and capital destinations, and an agreement switch. It also seeds their default
 * values. At runtime the model reacts to value changes by refilling asset pickers, toggling
 * dependent fields and asking the injected presenter for an exchange rate. The presenter is
 * attached and detached with the root view's window attachment. getPaymentObject and
 * validateFields read the same fields back, and both skip payer and amount checks when the
 * currency is CNY.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.web.DepositAgreementsActivity;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.http.DepositOpeningPetitionRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.utils.http.request.DepositExchangeRateRequest;
import ru.isfront.apijson.utils.http.response.DepositExchangeRateResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.i.I;

/**
 * Acts both as the template model of the form and as the PresenterView its presenter talks to; the
 * presenter's subscriptions are collected in subs and cleared when the root view leaves the
 * window.
 */
public class DepositOpeningPetitionModel extends AbstractTemplateModel implements PresenterView {

    /**
     * The FORM_* and FIELD_* constants are the field names used both when the Builder adds
     * controls and when the model looks them up with getViewByFieldName, so a rename must change
     * both sides.
     */
    public static final String   FORM_INFO_STATIC_TEXT_DEP_END  = "dep_end";
    public static final String   FORM_INFO_STATIC_TEXT          = "div_from";
    public static final String   FORM_INFO_DEBT_AMOUNT          = "div_debt_amount";
    public static final String   FORM_INFO_RATE                 = "div_rate";
    public static final String   FORM_METHOD_PERCENT            = "method_percent";
    public static final String   FORM_SEND_PERCENT_TO           = "send_procent_to";
    public static final String   FORM_SWITCH_PERCENT_DELETE     = "percent_delete";
    public static final String   FORM_SEND_CAPITAL_TO           = "send_capital_to";
    public static final String   FORM_SWITCH_CAPITAL_DELETE     = "capital_delete";
    public static final String   FORM_AGREEMENTS                = "agreements";

    public static final String   FIELD_PAYER                    = "payer";
    public static final String   FIELD_AMOUNT                   = "amount";
    public static final String   FIELD_TERMS                    = "terms";
    public static final String   FIELD_PERCENT_ASSET            = "percentPayee";
    public static final String   FIELD_CAPITAL_ASSET            = "capitalPayee";
    public static final String   FIELD_CURRENCY                 = "currency";

    /**
     * Format arguments are, in order: the endpoint base, the deposit settings id, the current
     * amount and the selected currency; the endpoint base must end with a separator because
     * "json/" is appended directly.
     */
    private static final String  AGREEMENTS_URL         = "%1$sjson/deposit/petition_conditions?depositTypeId=%2$s&amount=%3$s&currency=%4$s";
    /**
     * Option keys for the interest and capital destination combos; the same strings are compared
     * in refreshSendProcent, refreshSendCapital, getPaymentObject and validateFields.
     */
    private static final String  BANK_ACC               = "bank_acc";
    private static final String  DOG_ACC                = "dog_acc";
    private static final String  NEW_ACC                = "new_acc";
    private static final String  CURR_CNY_CODE          = "CNY";
    /**
     * Passed to startActivityForResult and checked again in the result listener, so the agreement
     * screen's answer is recognised only when both codes match.
     */
    private static final int     REQUEST_CODE_DEPOSIT_AGREEMENTS = 90;

    // Ресурсы
    private final List<Asset<?>>        assetsOut;
    /**
     * assetsOut fills the payer picker unfiltered, while assetsIn fills the interest and capital
     * pickers after filtering by the chosen currency.
     */
    private final List<Asset<?>>        assetsIn;
    private final DepositSettings       settings;
    @Inject
    Session session;
    @Inject
    Config config;

    private       TAmount               fieldAmount;
    private       TAssetPicker          fieldPercentAsset;
    private       TAssetPicker          fieldCapitalAsset;
    private       TAssetPicker          fieldPayer;

    private       TemplateView          fieldCurrency;
    private       TemplateView          fieldTerms;




    @Inject
    DepositOpeningPetitionModelPresenter presenter;

    /**
     * Holds the subscriptions the presenter registers through addSubscription; clearSubscriptions
     * empties it on detach.
     */
    private final CompositeSubscription        subs = new CompositeSubscription();
    private final View.OnAttachStateChangeListener stateListener;
    private       TSwitch                      fieldConfirmInfo;
    /**
     * Last currency applied by onCurrencyChanged; null until the first call, afterwards never null
     * because a null input is stored as an empty string.
     */
    private       String                       currency;

    private DepositOpeningPetitionModel(Context context, List<Asset<?>> assetsOut, List<Asset<?>> assetsIn,
                                        DepositSettings settings, boolean isMetalDeposit,
                                        List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.settings = settings;
        this.assetsOut = assetsOut;
        this.assetsIn = assetsIn;
        // Injection fills session, config and presenter, so it has to run before the attach
        // listener below can use presenter.
        App.injector().inject(this);

        // Ties the presenter's life to the root view: attaching to a window attaches the presenter
        // to this model, and detaching first drops pending subscriptions and then detaches the
        // presenter.
        stateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                DepositOpeningPetitionModel.this.presenter.attach(DepositOpeningPetitionModel.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                DepositOpeningPetitionModel.this.clearSubscriptions();
                DepositOpeningPetitionModel.this.presenter.detach();
            }
        };
    }

    @Override
    protected void requestLayout() {
        super.requestLayout();
        // The listener can only be registered once mRootView exists, which is after the parent's
        // requestLayout.
        mRootView.addOnAttachStateChangeListener(stateListener);
        // Forces the initial currency setup; fieldCurrency must already be assigned by
        // onLayoutCreated here. Because this.currency starts as null, the first call always fills
        // the amount bounds and the asset pickers.
        onCurrencyChanged(fieldCurrency.getValue());
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Extends the parent's set with four field names: the payer and the three info fields
        // whose content is set in code rather than entered by the user.
        Set<String> set = super.getExcludedInfoFields();
        set.add(FIELD_PAYER);
        set.add(FORM_INFO_STATIC_TEXT);
        set.add(FORM_INFO_RATE);
        set.add(FORM_INFO_DEBT_AMOUNT);
        return set;
    }

    @Override
    public Asset<?> getSelectedAsset() {
        // Returns null before onLayoutCreated has found the payer picker, or when it has no
        // selection.
        return fieldPayer != null ? fieldPayer.getSelectedAsset() : null;
    }

    @Override
    protected void onPostInitialized() {
        // Инфо поля
        ((TInfo) getViewByFieldName(FORM_INFO_STATIC_TEXT)).getHeader().setVisibility(View.GONE);
        // The end-of-term info field exists only when settings.capitalManageable was true in the
        // Builder, hence the null check.
        TemplateView infoEnd = getViewByFieldName(FORM_INFO_STATIC_TEXT_DEP_END);
        if (infoEnd != null) {
            ((TInfo) infoEnd).getHeader().setVisibility(View.GONE);
        }

        // Видимость методов начисления процентов
        PmWidget percMethod = (PmWidget) getViewByFieldName(FORM_METHOD_PERCENT);
        if (percMethod != null) {
            percMethod.setVisibilityFlags(View.GONE);
        }

        //Видимость валют
        PmWidget currencyField = (PmWidget) getViewByFieldName(FIELD_CURRENCY);
        currencyField.setVisibilityFlags(View.VISIBLE);

        // Поля курс и зачисляемая сумма
        getViewByFieldName(FORM_INFO_RATE).setViewVisible(false);
        getViewByFieldName(FORM_INFO_RATE).setUserInteractionEnabled(false);
        getViewByFieldName(FORM_INFO_DEBT_AMOUNT).setViewVisible(false);
        getViewByFieldName(FORM_INFO_DEBT_AMOUNT).setUserInteractionEnabled(false);

        // Поля списания если валюта CNY
        if (CURR_CNY_CODE.equals(currency)) {
            getViewByFieldName(FORM_INFO_STATIC_TEXT).setViewVisible(false);
            getViewByFieldName(FORM_INFO_STATIC_TEXT).setUserInteractionEnabled(false);
            getViewByFieldName(FIELD_PAYER).setViewVisible(false);
            getViewByFieldName(FIELD_PAYER).setUserInteractionEnabled(false);
            getViewByFieldName(FIELD_AMOUNT).setViewVisible(false);
            getViewByFieldName(FIELD_AMOUNT).setUserInteractionEnabled(false);
            ((TAmount) getViewByFieldName(FIELD_AMOUNT)).setValue(0.0d);
        }

        // Обрыботчик перехода к договору
        fieldConfirmInfo = (TSwitch) getViewByFieldName(FORM_AGREEMENTS);
        // The switch title is restyled as an underlined error-coloured link; tapping it opens the
        // agreement text instead of toggling the switch.
        fieldConfirmInfo.setIconEnabled(false);
        fieldConfirmInfo.setTitleClickable(false);
        fieldConfirmInfo.textTitle.setTextColor(getContext().getResources().getColor(R.color.field_error));
        fieldConfirmInfo.textTitle.setTextSize(16);
        SpannableString spanString = new SpannableString(getContext().getString(R.string.deposit_petition_open_confirm_info));
        spanString.setSpan(new UnderlineSpan(),0,spanString.length(),0);
        fieldConfirmInfo.textTitle.setText(spanString);

        // Turns the agreement switch on only when the agreement screen returns data containing an
        // "OK" extra under this request code; a cancelled or empty result leaves the switch
        // unchanged.
        BaseActivity.OnActivityResultListener resultListener = (requestCode, resultCode, data) -> {
            if (requestCode == REQUEST_CODE_DEPOSIT_AGREEMENTS && data != null &&
                    data.hasExtra("OK")) {
                fieldConfirmInfo.setValue(Boolean.valueOf(true));
            }
        };

        // Builds the agreement URL from the current endpoint, with the demo endpoint chosen for
        // demo sessions, plus the settings id, the current amount and the currency, then starts
        // DepositAgreementsActivity for a result.
        fieldConfirmInfo.textTitle.setOnClickListener(v -> {
            BaseActivity context = (BaseActivity) getContext();
            String endpoint;
            if (session.isDemoUser()) {
                endpoint = config.getDemoEndpoint();
            } else {
                endpoint = config.getEndpoint();
            }
            // When the endpoint contains "api_xml/", everything from its last occurrence is cut
            // off. For example "base/api_xml/" becomes "base/" and the URL starts
            // "base/json/deposit/…"; without it, the whole endpoint is used as the prefix.
            int index = endpoint.lastIndexOf("api_xml/");
            String agreementUrl;
            if (index == -1) {
                agreementUrl = String.format(AGREEMENTS_URL, endpoint, settings.id,
                        fieldAmount.getCurrentValue(),fieldCurrency.getValue());
            } else {
                agreementUrl = String.format(AGREEMENTS_URL, endpoint.substring(0, index), settings.id,
                        fieldAmount.getCurrentValue(),fieldCurrency.getValue());
            }
            context.startActivityForResult(
                    DepositAgreementsActivity.getStartIntent(context, agreementUrl),
                    REQUEST_CODE_DEPOSIT_AGREEMENTS, resultListener
            );
        });
    }

    @Override
    protected void onLayoutCreated(ViewGroup group) {
        // Looks up the field references the rest of the model relies on; fieldPayer and
        // fieldAmount are used without null checks later, so FIELD_PAYER and FIELD_AMOUNT must
        // always be added by the Builder.
        fieldCurrency = getViewByFieldName(FIELD_CURRENCY);
        // The currency is read-only here; changes reach the model only through
        // dispatchValueChanged with FIELD_CURRENCY.
        fieldCurrency.setUserInteractionEnabled(false);
        TemplateView fieldMethodPercent = getViewByFieldName(FORM_METHOD_PERCENT);
        if (fieldMethodPercent != null) {
            fieldMethodPercent.setUserInteractionEnabled(false);
        }
        fieldTerms = getViewByFieldName(FIELD_TERMS);
        fieldPercentAsset = (TAssetPicker) getViewByFieldName(FIELD_PERCENT_ASSET);
        // The interest and capital pickers exist only when the matching manageable flag was set,
        // so each is configured only if found.
        if (fieldPercentAsset != null) {
            fieldPercentAsset.setPayerAnyRes(R.string.deposit_settings_percent_combo);
            fieldPercentAsset.setPayerAccountRes(R.string.deposit_settings_percent_combo);
            fieldPercentAsset.setPayerCardRes(R.string.deposit_settings_percent_combo);
        }
        fieldCapitalAsset = (TAssetPicker) getViewByFieldName(FIELD_CAPITAL_ASSET);
        if (fieldCapitalAsset != null) {
            fieldCapitalAsset.setPayerAnyRes(R.string.deposit_settings_capital_combo);
            fieldCapitalAsset.setPayerAccountRes(R.string.deposit_settings_capital_combo);
            fieldCapitalAsset.setPayerCardRes(R.string.deposit_settings_capital_combo);
        }
        fieldPayer = (TAssetPicker) getViewByFieldName(FIELD_PAYER);
        fieldPayer.setPayerAnyRes(R.string.deposit_source_account);
        fieldPayer.setPayerAccountRes(R.string.deposit_source_account);

        fieldAmount = (TAmount) getViewByFieldName(FIELD_AMOUNT);
        // A lower bound is set here only for a positive minimum; onCurrencyChanged later sets the
        // bound again whatever its value.
        if (settings.minAmount > 0) {
            fieldAmount.setValueLowerBound(settings.minAmount);
        }
    }

    @Override
    public void dispatchValueChanged(String name, String value) {
        // Model-specific reactions run before the parent's handling, so the parent already sees
        // the refreshed pickers and visibility. Other field names go straight to the parent.
        switch (name) {
            case FIELD_PAYER:
                recalcRates();
                break;
            case FIELD_CURRENCY:
                onCurrencyChanged(value);
                break;
            case FORM_SEND_PERCENT_TO:
                refreshSendProcent(value);
                break;
            case FORM_SEND_CAPITAL_TO:
                refreshSendCapital(value);
                break;
        }
        super.dispatchValueChanged(name, value);
    }

    /**
     * Hides both dependent controls, then shows at most one: NEW_ACC shows the close-account
     * switch, BANK_ACC shows the asset picker, and DOG_ACC or any other value leaves both hidden.
     */
    private void refreshSendProcent(String value) {
        getViewByFieldName(FIELD_PERCENT_ASSET).setViewVisible(false);
        getViewByFieldName(FORM_SWITCH_PERCENT_DELETE).setViewVisible(false);
        switch (value) {
            case NEW_ACC:
                getViewByFieldName(FORM_SWITCH_PERCENT_DELETE).setViewVisible(true);
                break;
            case BANK_ACC:
                getViewByFieldName(FIELD_PERCENT_ASSET).setViewVisible(true);
                break;
        }
    }

    /**
     * Same pattern for capital, except that DOG_ACC, not NEW_ACC, reveals the close-account
     * switch.
     */
    private void refreshSendCapital(String value) {
        getViewByFieldName(FIELD_CAPITAL_ASSET).setViewVisible(false);
        getViewByFieldName(FORM_SWITCH_CAPITAL_DELETE).setViewVisible(false);

        switch (value) {
            case DOG_ACC:
                getViewByFieldName(FORM_SWITCH_CAPITAL_DELETE).setViewVisible(true);
                break;
            case BANK_ACC:
                getViewByFieldName(FIELD_CAPITAL_ASSET).setViewVisible(true);
                break;
        }
    }

    /**
     * Hides the rate and debt amount first, so a stale quote is never shown while a new one is
     * pending or when no conversion applies.
     */
    public void recalcRates() {
        // Курс и итоговая сумма
        getViewByFieldName(FORM_INFO_RATE).setViewVisible(false);
        getViewByFieldName(FORM_INFO_DEBT_AMOUNT).setViewVisible(false);


        DepositExchangeRateRequest exchangeRateRequest = new DepositExchangeRateRequest();
        exchangeRateRequest.currencyTo = fieldCurrency.getValue();
        exchangeRateRequest.amount = getAmount();
        Asset<?> asset = fieldPayer.getSelectedAsset();
        // A request is sent only when a payer is selected and its currency is unknown or differs
        // from the deposit currency. For example a RUB account with a USD deposit sends a request,
        // while a USD account with a USD deposit sends none and the rate fields stay hidden.
        if (asset != null && (asset.currency() == null || !asset.currency().equals(fieldCurrency.getValue()))) {
            exchangeRateRequest.number = asset.accountNumber();
            // The payer's account number and the minimum flag are set only on this path, just
            // before the presenter is asked for the rate.
            exchangeRateRequest.minimum = true;
            presenter.depositExchangeRate(exchangeRateRequest);
        }
    }

    /**
     * Shows the quoted rate and the amount to be debited. It also overwrites the deposit amount
     * field with the response's inAmount, so the amount on screen follows the quote.
     */
    public void recalcResult(DepositExchangeRateResponse response) {
        TemplateView tmp = getViewByFieldName(FORM_INFO_RATE);
        tmp.setValue(response.rateString);
        tmp.setViewVisible(true);
        tmp = getViewByFieldName(FORM_INFO_DEBT_AMOUNT);
        tmp.setValue(response.outAmount);
        tmp.setViewVisible(true);
        getViewByFieldName(FIELD_AMOUNT).setValue(response.inAmount);
    }

    public void onCurrencyChanged(final String currency) {
        String newCurrency;
        if (currency == null) {
            newCurrency = "";
        } else {
            newCurrency = currency;
        }

        // Work is done only when the currency actually changes, so repeated dispatches of the same
        // value do nothing. Each branch checks its field for null because the call from
        // requestLayout may come before some fields exist.
        if (this.currency == null || !this.currency.equals(newCurrency)) {
            this.currency = newCurrency;

            if (fieldAmount != null) {
                fieldAmount.setCurrency(newCurrency);
                fieldAmount.setValueLowerBound(settings.minAmount);
                // The hint shows settings.minAmount formatted in the new currency.
                String subText = getContext().getString(R.string.deposit_settings_min_amount,
                        Format.amount(settings.minAmount, this.currency));
                fieldAmount.setSubText(subText);
            }
            if (fieldPayer != null) {
                // The payer picker receives every asset in assetsOut whatever the deposit
                // currency; a currency mismatch is handled by the exchange-rate quote instead.
                I.of(assetsOut).withList(fieldPayer::setAssets);
            }
            if (fieldPercentAsset != null) {
                // The filter keeps only assets whose currency() equals the stored currency; with
                // an empty currency, only assets whose currency equals the empty string would
                // pass.
                I.of(assetsIn).filter(a -> this.currency.equals(a.currency())).withList(fieldPercentAsset::setAssets);
            }
            if (fieldCapitalAsset != null) {
                I.of(assetsIn).filter(a -> this.currency.equals(a.currency())).withList(fieldCapitalAsset::setAssets);
            }
        }
    }

    @Override
    public DepositOpeningPetitionRequest getPaymentObject() {
        DepositOpeningPetitionRequest.Builder builder = new DepositOpeningPetitionRequest.Builder();
        // The petition number is always the literal "auto" and the date is the current date.
        builder.setNumber("auto");
        builder.setDate(getCurrentDate());
        builder.setDepositSettingsId(settings.id);
        builder.setCurrency(fieldCurrency.getValue());

        // Interest destination is sent only when interest is manageable. For BANK_ACC the selected
        // asset is wrapped as an Account or a Card by its id, and any other asset type or no
        // selection sends nothing. For NEW_ACC a Percent is sent with the new-account flag and the
        // close switch value. DOG_ACC sends no interest destination.
        if (settings.percentManageable &&
                BANK_ACC.equals(getViewByFieldName(FORM_SEND_PERCENT_TO).getValue())) {
            Asset<?> a = fieldPercentAsset.getSelectedAsset();
            if (a instanceof AccountAsset) {
                builder.setPercent(new Account(a.id()));
            } else if (a instanceof CardAsset) {
                builder.setPercent(new Card(a.id()));
            }
        } else if (settings.percentManageable &&
                NEW_ACC.equals(getViewByFieldName(FORM_SEND_PERCENT_TO).getValue())){
            DepositOpeningPetitionRequest.Petition.Percent percent =
                    new DepositOpeningPetitionRequest.Petition.Percent();
            percent.newAccountPercent = true;
            percent.closeAccountPercent =
                    ((TSwitch) getViewByFieldName(FORM_SWITCH_PERCENT_DELETE)).getCurrentValue();
            builder.setPercent(percent);
        }
        // Capital follows the same scheme, with DOG_ACC producing a Capital object carrying the
        // new-account flag and the close switch value, BANK_ACC sending the selected account or
        // card, and NEW_ACC never offered for capital.
        if (settings.capitalManageable &&
                BANK_ACC.equals(getViewByFieldName(FORM_SEND_CAPITAL_TO).getValue())) {
            Asset<?> a = fieldCapitalAsset.getSelectedAsset();
            if (a instanceof AccountAsset) {
                builder.setCapital(new Account(a.id()));
            } else if (a instanceof CardAsset) {
                builder.setCapital(new Card(a.id()));
            }
        } else if (settings.capitalManageable &&
                DOG_ACC.equals(getViewByFieldName(FORM_SEND_CAPITAL_TO).getValue())){
            DepositOpeningPetitionRequest.Petition.Capital capital =
                    new DepositOpeningPetitionRequest.Petition.Capital();
            capital.newAccountCapital = true;
            capital.closeAccountCapital =
                    ((TSwitch) getViewByFieldName(FORM_SWITCH_CAPITAL_DELETE)).getCurrentValue();
            builder.setCapital(capital);
        }
        // The amount is always sent; for currencies other than CNY the payer is sent as well.
        if (CURR_CNY_CODE.equals(currency)) {
            builder.setAmount(fieldAmount.getAmount());
        } else {
            builder.setAmount(fieldAmount.getAmount());
            // The payer is added only when one is selected; for CNY it is never sent.
            Asset<?> a = fieldPayer.getSelectedAsset();
            if (a != null) {
                builder.setPayer(a.payer());
            }
        }
        // Termless deposits send no term; otherwise the raw field value is sent, meaning the combo
        // key in days or the typed text.
        if (!settings.termless) {
            builder.setTerm(fieldTerms.getValue());
        }
        return builder.build();
    }

    @Override
    public void onError(String value) {
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // The presenter registers its subscriptions here so the detach listener can cancel them
        // all in one clearSubscriptions call.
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
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    @Override
    public boolean validateFields() {
        boolean valid = true;
        // Each validate() is called before the CNY check, so every field is validated even for
        // CNY, but payer and amount failures do not count there. The checks do not stop at the
        // first failure.
        if (!fieldPayer.validate() && !CURR_CNY_CODE.equals(currency)) {
            valid = false;
        }
        if (!fieldAmount.validate() && !CURR_CNY_CODE.equals(currency)) {
            valid = false;
        }
        // An interest or capital picker counts only when it exists and its destination combo is
        // set to the bank account option.
        if (fieldPercentAsset != null &&
                "bank_acc".equals(getViewByFieldName(FORM_SEND_PERCENT_TO).getValue())) {
            if (!fieldPercentAsset.validate()) {
                valid = false;
            }
        }
        if (fieldCapitalAsset != null &&
                "bank_acc".equals(getViewByFieldName(FORM_SEND_CAPITAL_TO).getValue())) {
            if (!fieldCapitalAsset.validate()) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Collects the inputs a model needs and turns DepositSettings into template blocks, fields and
     * default values before constructing the model; build() fails without settings, and the asset
     * lists should be set before the form is shown.
     */
    public static class Builder extends AbstractTemplateModel.Builder<DepositOpeningPetitionModel> {

        private List<Asset<?>> assetsOut;
        private List<Asset<?>> assetsIn;
        private DepositSettings settings;
        private boolean isMetalDeposit;
        /**
         * Maps currency codes to display names; a null map is replaced by an empty one, so unknown
         * codes fall back to the code itself.
         */
        private Map<String, String> currencyNames = Collections.emptyMap();

        public Builder(Context context) {
            super(context);
        }

        public void setAssetsOut(List<Asset<?>> assets) {
            assetsOut = assets;
        }

        public void setAssetsIn(List<Asset<?>> assets) {
            assetsIn = assets;
        }

        public void setDepositSettings(DepositSettings settings, boolean isMetalDeposit) {
            this.settings = settings;
            this.isMetalDeposit = isMetalDeposit;
        }

        public void setCurrencyNames(Map<String, String> currencyNames) {
            this.currencyNames = (currencyNames == null) ? Collections.emptyMap() : currencyNames;
        }

        @Override
        public DepositOpeningPetitionModel build() {
            // Settings drive every optional field, so the form cannot be built without them.
            if (settings == null) {
                throw new IllegalArgumentException("settings == null");
            }
            TemplateBuilder tb = new TemplateBuilder(context);
            TemplateBuilder.BlockBuilder bb = tb.addBlock(0);
            // Defaults are written into this bundle below, so a fresh one is created when none was
            // supplied.
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }
            // Срок
            if (!settings.termless && settings.terms != null) {
                    if (settings.terms.max == null || settings.terms.min == null) {
                        bb.addComboNoKey(FIELD_TERMS, R.string.deposit_settings_terms,
                                I.of(settings.terms.discret).map(t -> {
                                    String s;
                                    int n;
                                    try {
                                        // Each term is a day count turned into a label, with the
                                        // key kept as the original string. For example 360 and 365
                                        // both give 12 after division by 30, so they read as 1
                                        // year, while 45 has remainder 15 and reads as 45 days.
                                        n = Integer.parseInt(t);
                                        if (n / 30 == 12){//12 месяцев
                                            n = n / 30 / 12;
                                            s = context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format_years, n, n);
                                        } else if (n % 30 != 0) { //дни
                                            s = context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format, n, n);
                                        } else if (n < 30) { //дни 30
                                            s = context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format, n, n);
                                        } else if (n < 365) { //месяцы
                                            n = n / 30;
                                            s = context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format_month, n, n);
                                        } else { // года
                                            n = n / 30 / 12;
                                            s = context.getResources().getQuantityString(R.plurals.deposit_settings_terms_format_years, n, n);
                                        }
                                        return new TemplateControl.Item(t, s);
                                    } catch (Exception e) {
                                        // A term that fails to parse, or fails to format, is shown
                                        // as its raw string.
                                        return new TemplateControl.Item(t, t);
                                    }
                                }).toList());
                    } else {
                        bb.addEdit(FIELD_TERMS, R.string.deposit_settings_terms);
                    }
            }
            // Метод начисления процентов
            if (!TextUtils.isEmpty(settings.methodPercent)) {
                bb.addEdit(FORM_METHOD_PERCENT, R.string.method_percent);
                // The interest method is shown as a prefilled edit field; onLayoutCreated and
                // onPostInitialized make it read-only and hidden.
                defaultValues.putString(FORM_METHOD_PERCENT, settings.methodPercent);
            }
            // Валюта
            bb.addComboNoKey(FIELD_CURRENCY, R.string.deposit_settings_currency,
                    I.of(settings.currencies).map(c -> {
                String name = c;
                if (currencyNames.containsKey(c)) {
                    name = currencyNames.get(c);
                }
                return new TemplateControl.Item(c, name);
            }).toList());
            // Сумма
            bb.addAmountEdit(FIELD_AMOUNT, R.string.deposit_settings_amount, 0);
            // Дополнительное инфо для общей суммы
            bb.addInfo(FORM_INFO_STATIC_TEXT, 0,0);
            defaultValues.putString(FORM_INFO_STATIC_TEXT, context.getString(R.string.deposit_settings_info));
            // Выбор аккаунта
            bb.addAccountCombo(FIELD_PAYER, R.string.deposit_settings_payer);
            if (settings.minAmount > 0) {
                // The amount starts at the minimum only when the minimum is positive; otherwise it
                // has no default.
                defaultValues.putString(FIELD_AMOUNT, String.valueOf(settings.minAmount));
            }
            //Курс
            bb.addEdit(FORM_INFO_RATE, R.string.deposit_rate, 0);
            //Зачисляемая сумма
            bb.addEdit(FORM_INFO_DEBT_AMOUNT, R.string.deposit_debt_amount, 0);
            // Процентный счет
            if (settings.percentManageable) {
                // The contract account and bank account options are always offered; the
                // new-account option is added only when settings.accountCapitalCreatable is true.
                ArrayList<TemplateControl.Item> items = new ArrayList<>();
                    items.add(new TemplateControl.Item(DOG_ACC,
                            "счет открытый по договору"));
                if (settings.accountCapitalCreatable) {
                    items.add(new TemplateControl.Item(NEW_ACC,
                            "вновь открытый счет"));
                }
                    items.add(new TemplateControl.Item(BANK_ACC,
                            "счет в банке"));
                bb.addComboNoKey(FORM_SEND_PERCENT_TO, R.string.deposit_send_procent_to, items);
                bb.addAccountCombo(FIELD_PERCENT_ASSET, R.string.deposit_settings_percent_combo);
                bb.addSwitch(FORM_SWITCH_PERCENT_DELETE, R.string.percent_delete);
                // Interest defaults to the contract account with the close switch on, so neither
                // the asset picker nor the switch is shown until the user picks another option.
                defaultValues.putString(FORM_SWITCH_PERCENT_DELETE, "true");
                defaultValues.putString(FORM_SEND_PERCENT_TO, DOG_ACC);
            }
            // Сумма вклада по окончании срока
            if (settings.capitalManageable) {
                // The end-of-term info text and the capital controls exist only for manageable
                // capital; capital also defaults to the contract account with the close switch on.
                bb.addInfo(FORM_INFO_STATIC_TEXT_DEP_END, 0,0);
                defaultValues.putString(FORM_INFO_STATIC_TEXT_DEP_END, context.getString(R.string.deposit_ending_info));
                ArrayList<TemplateControl.Item> items = new ArrayList<>();
                    items.add(new TemplateControl.Item(DOG_ACC,
                            "счет согласно условиям договора"));
                    items.add(new TemplateControl.Item(BANK_ACC,
                            "счет в банке"));
                bb.addComboNoKey(FORM_SEND_CAPITAL_TO, R.string.deposit_send_capital_to, items);
                bb.addAccountCombo(FIELD_CAPITAL_ASSET, R.string.deposit_settings_capital_combo);
                bb.addSwitch(FORM_SWITCH_CAPITAL_DELETE, R.string.capital_delete);
                defaultValues.putString(FORM_SWITCH_CAPITAL_DELETE, "true");
                defaultValues.putString(FORM_SEND_CAPITAL_TO, DOG_ACC);
            }
            // Подтверждение
            bb.addSwitch(FORM_AGREEMENTS, context.getString(R.string.deposit_petition_open_confirm_info));
            // Finishing the block and the builder must happen before the blocks and fields are
            // read and handed to the model.
            bb.buildBlock().build();



            return new DepositOpeningPetitionModel(context, assetsOut, assetsIn,
                    settings, isMetalDeposit, tb.getBlocks(), tb.getFields(), defaultValues);
        }
    }
}
