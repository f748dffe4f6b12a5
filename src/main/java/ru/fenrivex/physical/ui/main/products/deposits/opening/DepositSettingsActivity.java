/*
 * Screen for choosing a deposit type before opening a deposit. It loads currencies through the
 * presenter and lets the user pick one, then pick a deposit type among those offered in that
 * currency, and passes both to the router to open a deposit-opening petition document. The
 * progress, error and content layout shows the load state, and its reload button reruns the
 * request. The proceed button stays disabled until a type is chosen, and a conditions link is
 * shown only for types that have a conditions URL.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.isfront.api.model.DepositSettings;

/**
 * Выбор типа вклада
 */
public class DepositSettingsActivity extends ToolbarActivity {
    @Inject DepositSettingsPresenter presenter;
    private final DepositSettingsActivityRouter router = new DepositSettingsActivityRouter(this);

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.spinner_deposit_currency) PmSpinner<DepositCurrencyModelView> spinnerDepositCurrency;
    @BindView(R.id.spinner_deposit_type) PmSpinner<DepositSettings> spinnerDepositType;
    @BindView(R.id.btn_proceed) Button btnProceed;
    @BindView(R.id.dep_conditions) TextView conditions;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, DepositSettingsActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection and attach come first so the presenter is ready before startRequest.
        // ButterKnife.bind must follow setContentView and precede every use of lce or the
        // spinners.
        App.injector().inject(this);
        presenter.attach(this);
        setContentView(R.layout.activity_deposit_petitions);
        ButterKnife.bind(this);

        lce.setOnReloadClickListener(v -> startRequest());
        spinnerDepositCurrency.addValueChangedListener(this::onCurrencyChanged);
        spinnerDepositCurrency.setAdapter(new PmSpinner.Adapter<DepositCurrencyModelView>(this) {
            @Override
            public CharSequence getItemTitle(DepositCurrencyModelView value) {
                return value.title;
            }
        });
        spinnerDepositType.addValueChangedListener(this::onDepositTypeChanged);
        spinnerDepositType.setAdapter(new PmSpinner.Adapter<DepositSettings>(this) {
            @Override
            public CharSequence getItemTitle(DepositSettings value) {
                return value.name;
            }
        });
        startRequest();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void startRequest() {
        lce.showProgress();
        // Every call, including a reload, starts a new load. The progress state stays until
        // onReceiveCurrencies or onError replaces it.
        addSubscription(presenter.loadData());
    }

    @Override public void onError(String errorText) {
        lce.showError(errorText);
    }

    public void onReceiveCurrencies(List<DepositCurrencyModelView> data) {
        // An empty currency list shows the empty state and leaves the currency spinner untouched.
        if (data.isEmpty()) lce.showEmpty(R.string.list_empty);
        else {
            spinnerDepositCurrency.setItems(data);
            lce.showContent();
        }
    }

    public void onReceiveSettings(List<DepositSettings> settings) {
        spinnerDepositType.setItems(settings);
        // Types arrive with nothing selected, so the user must pick one explicitly.
        spinnerDepositType.setCurrentValue(null);
    }

    @OnClick(R.id.btn_proceed) void onButtonProceedClick() {
        DepositCurrencyModelView currency = spinnerDepositCurrency.getCurrentValue();
        DepositSettings depositType = spinnerDepositType.getCurrentValue();
        // Both selections must be present, or the click does nothing.
        if (currency != null && depositType != null)
            router.createDepositPetition(depositType, currency.getModel());
    }

    private void onCurrencyChanged(DepositCurrencyModelView currencyModel) {
        btnProceed.setEnabled(false); // отключаем кнопку, и включим только если выберем тип вклада
        // Clearing the type first keeps a type chosen for the previous currency from being
        // submitted with the new one. A null currency also empties the type list.
        spinnerDepositType.setCurrentValue(null);
        if (currencyModel == null) spinnerDepositType.setItems(null);
        // The presenter replies within this same call by invoking onReceiveSettings with the types
        // offered in that currency.
        presenter.onCurrencySelected(currencyModel != null ? currencyModel.getModel() : null);
    }

    private void onDepositTypeChanged(DepositSettings depositSettings) {
        btnProceed.setEnabled(depositSettings != null);
        // The link is hidden when no type is selected or its URL is null or empty. Otherwise the
        // click listener captures this selection's URL.
        if(depositSettings == null || TextUtils.isEmpty(depositSettings.conditionsUrl)) {
            conditions.setVisibility(View.GONE);
        } else {
            conditions.setVisibility(View.VISIBLE);
            conditions.setOnClickListener(dt -> Activities.openUrl(getContext(), depositSettings.conditionsUrl));
        }
    }
}
