/*
 * Presenter for the deposit-type screen. loadData combines the API's deposit settings with the
 * metal-deposit id parameter and leaves out the setting with that id. It caches the rest and turns
 * them into unique currencies paired with names from the currency-names parameter. These go to
 * onReceiveCurrencies on the main thread. onCurrencySelected later reads the cache and sends the
 * view the types offered in the chosen currency, with the NAME_POSTE_RESTANTE type placed first.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankCurrencyNames;
import ru.fenrivex.physical.api.params.IbankMetalDepositId;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class DepositSettingsPresenter extends Presenter<DepositSettingsActivity> {
    /**
     * Set inside the stream before it is moved to the main thread, and read by onCurrencySelected
     * from UI calls. It stays null until the first load emits.
     */
    private final AtomicReference<List<DepositSettings>> depositSettings = new AtomicReference<>();

    private final IsFrontApi api;
    private final IsFrontParams isFrontParams;

    @Inject public DepositSettingsPresenter(IsFrontApi api, IsFrontParams isFrontParams) {
        this.api = api;
        this.isFrontParams = isFrontParams;
    }

    public Subscription loadData() {
        return Observable.combineLatest(
                api.depositSettings(), isFrontParams.getOrLoad(IbankMetalDepositId.class),
                (settings, metalDepositId) ->
                        I.of(settings).filter(s -> !s.id.equals(metalDepositId.value())).toList()) // убираем вклад в обезличенном металле
                .doOnNext(depositSettings::set)
                .map(settings -> {
                    // LinkedHashSet drops duplicate codes while keeping first-seen order. For
                    // example, settings with [RUB, USD] and [USD, EUR] give [RUB, USD, EUR].
                    LinkedHashSet<String> currencies = new LinkedHashSet<>(settings.size() * 2);
                    for (DepositSettings s : settings) currencies.addAll(s.currencies);
                    return new ArrayList<>(currencies);
                })
                .flatMap(currencies -> isFrontParams.getOrLoad(IbankCurrencyNames.class), (currencies, names) -> {
                    Map<String, String> nameMap = names.value();
                    // A currency with no entry in the names map gets a null name.
                    return I.of(currencies)
                            .map(currency -> new DepositCurrencyModelView(currency, nameMap.get(currency)))
                            .toList();
                })
                .compose(toMainThread())
                .subscribe(new PmSub<List<DepositCurrencyModelView>>() {
                    @Override
                    protected void callOnNext(DepositSettingsActivity view, List<DepositCurrencyModelView> data) {
                        view.onReceiveCurrencies(data);
                    }
                });
    }

    /** Пользователь выбрал тип валюты, фильтруем тип вкладов */
    public void onCurrencySelected(String currency) {
        DepositSettingsActivity view = getView();
        List<DepositSettings> depositSettings = this.depositSettings.get();
        // Before any load has emitted, or when the filtered list is empty, the view gets an empty
        // type list.
        if (depositSettings == null || depositSettings.isEmpty()) {
            view.onReceiveSettings(Collections.<DepositSettings>emptyList());
        } else {
            List<DepositSettings> settings = new ArrayList<>(depositSettings.size());
            for (DepositSettings s : depositSettings)
                if (s.currencies.contains(currency)) settings.add(s);
            // Collections.sort is stable, so the NAME_POSTE_RESTANTE type moves to the front and
            // the rest keep server order. For example, [A, X, B], where X has that name, becomes
            // [X, A, B].
            Collections.sort(settings, DepositSettingsComparator.INSTANCE);
            view.onReceiveSettings(settings);
        }
    }

    private static class DepositSettingsComparator implements Comparator<DepositSettings> {
        static final String NAME_POSTE_RESTANTE = "До востребования";
        static final DepositSettingsComparator INSTANCE = new DepositSettingsComparator();
        @Override public int compare(DepositSettings ds1, DepositSettings ds2) {
            if (NAME_POSTE_RESTANTE.equals(ds1.name)) return -1;
            if (NAME_POSTE_RESTANTE.equals(ds2.name)) return 1;
            return 0;
        }
    }
}
