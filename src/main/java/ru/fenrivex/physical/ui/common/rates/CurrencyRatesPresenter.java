/*
 * Loads exchange rates, turns them into the list rows the fragment shows, and decides what a click
 * on a rate opens. loadRates joins the metal set and currency names with the customer-type rates,
 * then appends the central-bank rates. It groups all rates by pair and range into RateModelView
 * rows, gives each row its central-bank rate, a localized name and a range label, and delivers the
 * list on the main thread. isMetal and translateCurrency read the metal set and names that
 * loadRates stores, so resolveDocument depends on a finished load. validate checks for non-rouble
 * accounts before an exchange is started.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankCurrencyNames;
import ru.fenrivex.physical.api.params.IbankMetalAvailableCurrencies;
import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Rate;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.rx.Functions;

public class CurrencyRatesPresenter extends Presenter<CurrencyRatesFragment> {

    private final Context context;
    private final IsFrontApi api;
    private final Session session;
    private final IsFrontParams isFrontParams;
    private final Flavor flavor;

    /**
     * Set by loadRates. isMetal and translateCurrency read these two fields, so they must not be
     * called before a load has delivered them.
     */
    private Set<String> metalCurrencies;
    private Map<String, String> currencyNames;
    /**
     * Central-bank rates keyed by getKey of their pair. The map lives for one load only: it is
     * created when the cb list arrives and cleared when the stream terminates.
     */
    private ConcurrentHashMap<Integer, Rate> cbRatesByPair;

    @Inject public CurrencyRatesPresenter(
            @ForApplication Context context,
            IsFrontApi api,
            Session session,
            IsFrontParams isFrontParams,
            Flavor flavor) {
        this.context = context;
        this.api = api;
        this.session = session;
        this.isFrontParams = isFrontParams;
        this.flavor = flavor;
    }

    public boolean isCurrencyExchangeAvailable() {
        return (session.getCurrentCustomer() != null && !session.isForeignUser());
    }

    public boolean isSessionActive() {
        return session.isActive();
    }

    public boolean isMetal(String symbol) {
        return metalCurrencies.contains(symbol);
    }

    public Subscription loadRates() {
        // combineLatest waits until all three sources have emitted. Its combiner stores the metal
        // set and the names as a side effect and passes the customer-type rate list on.
        return Observable.combineLatest(
                isFrontParams.getOrLoad(IbankMetalAvailableCurrencies.class),
                isFrontParams.getOrLoad(IbankCurrencyNames.class),
                api.getRates(flavor.getCustomerTypeParam(), null, null),
                (currencies, names, rates) -> {
                    metalCurrencies = currencies.value();
                    currencyNames = names.value();
                    return rates;
                }
        ).concatWith(api.getRates("cb", null, null)
                .flatMapIterable(list -> {
                    cbRatesByPair = new ConcurrentHashMap<>(list.size());
                    return list;
                })
                .map(rate -> {
                    rate.type = "cb";
                    cbRatesByPair.put(getKey(rate.from, rate.to), rate);
                    return rate;
                })
                .toList()
        ).concatMapIterable(Functions.identity())
                .collect(() -> new LinkedHashMap<Key, RateModelView>(), (map, rate) -> {
                    Key key = new Key(rate);
                    if (!map.containsKey(key)) {
                        map.put(key, new RateModelView(rate));
                    } else {
                        map.get(key).merge(rate);
                    }
                })
                .concatMapIterable(Map::values)
                .map(rmv -> {
                    // After grouping, every row of a pair, whatever its range, is also merged with
                    // that pair's cb rate, which is looked up by the direction-independent getKey.
                    Rate rate = cbRatesByPair.get(getKey(rmv.from, rmv.to));
                    if (rate != null) {
                        rmv.merge(rate);
                    }
                    rmv.name = context.getString(
                            R.string.currency_rates_format_name,
                            translateCurrency(rmv.from), translateCurrency(rmv.to));
                    // A row with no lower bound gets no range label; otherwise the label is built
                    // from min through a string resource.
                    if (rmv.min == null) {
                        rmv.range = null;
                    } else {
                        rmv.range = context.getString(
                                R.string.currency_rates_format_range,
                                rmv.min);
                    }
                    return rmv;
                })
                .toList()
                .doOnTerminate(() -> cbRatesByPair = null)
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new Presenter<CurrencyRatesFragment>.PmSub<List<RateModelView>>() {
                    @Override protected void callOnNext(CurrencyRatesFragment view, List<RateModelView> e) {
                        view.onReceiveData(e);
                    }
                });
    }

    /**
     * Grouping key for one row: the currency pair in either direction plus the lower range bound.
     * USD→RUB and RUB→USD with the same bound are equal. hashCode sums the two symbol hashes, so
     * both directions hash alike.
     */
    private static class Key {
        private String from;
        private String to;
        private Double min;

        public Key(Rate rate) {
            this.from = rate.from;
            this.to = rate.to;
            this.min = rate.rangemin == null ? 0.0 : rate.rangemin.doubleValue();
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Key key = (Key) o;

            if (!from.equals(key.from) && !from.equals(key.to)) return false;
            if (!to.equals(key.to) && !to.equals(key.from)) return false;
            return min.equals(key.min);
        }

        @Override public int hashCode() {
            int result = from.hashCode() + to.hashCode();
            result = 31 * result + min.hashCode();
            return result;
        }
    }

    /**
     * Summing the two hashes makes from-to and to-from give the same int.
     */
    private int getKey(String from, String to) {
        return from.hashCode() + to.hashCode();
    }

    /**
     * Falls back to the symbol itself when no name is known for it.
     */
    private String translateCurrency(String symbol) {
        String name = currencyNames.get(symbol);
        return name != null ? name : symbol;
    }

    /**
     * Turns a clicked buy or sell cell into the exchange's from and target currencies. It then
     * opens a metal or a currency exchange, depending on whether the pair's to currency is a
     * metal.
     */
    public void resolveDocument(RateModelView model, int clickType) {
        // row and cb clicks open no exchange document
        if (clickType == RateModelView.TYPE_CB || clickType == RateModelView.TYPE_ROW) {
            return;
        }
        String from = model.getModel().from;
        String to = model.getModel().to;
        String target = "RUB";
        // A buy click converts into roubles or into the pair's second currency. From "RUB" to
        // "USD" gives from "USD", target "RUB".
        if (clickType == RateModelView.TYPE_BUY) {
            if ("RUB".equals(from)) {
                from = to;
            } else {
                target = to;
            }
        } else if (!"RUB".equals(from)) {
            target = from;
            from = to;
        } else {
            from = "RUB";
            target = to;
        }
        CurrencyRatesFragment view = getView();
        // Metal is judged by the pair's original to currency, not by the rewritten from or target.
        if (isMetal(to)) {
            view.createMetalExchange(from, target);
        } else {
            view.createCurrencyExchange(from, target);
        }
    }

    protected void validate() {
        // Keeps only non-rouble assets from the accounts. Any one of them is enough to start a new
        // exchange; with none, the user is offered to open a deposit instead.
        session.accounts().firstOrLoad(false, false)
                .map(accounts -> AssetUtils.fromAccounts(accounts)
                .filter(AssetUtils.PREDICATE_NOT_RUB)
                .toList())
                .subscribe(new PmSub<List<Asset<?>>>() {
                    @Override protected void callOnNext(CurrencyRatesFragment view, List<Asset<?>> accounts) {
                        if (accounts.size() > 0) {
                            view.onReceiveValidate();
                        } else {
                            view.showOpenDepositDialog();
                        }
                    }
                });
    }
}
