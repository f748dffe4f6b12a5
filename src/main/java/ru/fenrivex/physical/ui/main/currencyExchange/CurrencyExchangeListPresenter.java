/*
 * Fetches one page of currency exchange history together with the flag saying whether an exchange
 * may be created. It turns each record into a CurrencyExchangeModelView and hands the page to the
 * attached activity on the main thread. canCreate caches the flag after its first load and is read
 * by the activity when a row is tapped. lastChunk turns true when a page arrives empty and is
 * reset by a request from offset 0.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.dto.PetitionCategory;
import ru.isfront.apijson.petitions.http.dto.PetitionHistory;
import ru.isfront.apijson.petitions.http.requests.PetitionHistoryRequest;

import rx.Observable;
import rx.Subscription;

public class CurrencyExchangeListPresenter extends Presenter<CurrencyExchangeListActivity> {

    private final JsonApi jsonApi;
    private final Session session;
    /**
     * null means the flag has not been loaded yet; canCreateExchange queries the accounts only in
     * that case.
     */
    public Boolean canCreate = null;
    public boolean lastChunk;

    @Inject
    public CurrencyExchangeListPresenter(JsonApi jsonApi, Session session) {
        this.jsonApi = jsonApi;
        this.session = session;
    }

    public Subscription loadHistoryList(Integer max, Integer offset) {
        PetitionHistoryRequest request = new PetitionHistoryRequest();
        request.category = Collections.singletonList(PetitionCategory.CURRENCY_EXCHANGE);
        request.max = max;
        request.offset = offset;
        // A request from offset 0 starts a fresh list, so the end marker left from earlier paging
        // is cleared.
        if (offset == 0) {
            lastChunk = false;
        }

        // combineLatest waits for both the history and the flag; the combiner caches the flag as a
        // side effect and passes only the list on.
        return Observable.combineLatest(
                jsonApi.getPetitionsHistory(request).toObservable(),
                canCreateExchange(),
                (list, canCreateExchange) -> {
                    canCreate = canCreateExchange;
                    return list;
                })
                .delay(2, TimeUnit.SECONDS)
                .map(list -> list == null ? Collections.<PetitionHistory>emptyList() : list)
                .flatMapIterable(list -> list)
                .map(history -> new CurrencyExchangeModelView(history, getViewContext()))
                .toList()
                .compose(toMainThread())
                .subscribe(new PmSub<List<CurrencyExchangeModelView>>() {
                    @Override
                    protected void callOnNext(CurrencyExchangeListActivity view, List<CurrencyExchangeModelView> data) {
                        // With 23 records and max 10, pages from offsets 0, 10 and 20 hold 10, 10
                        // and 3; the request from offset 23 returns nothing and sets lastChunk.
                        if (data.isEmpty()) lastChunk = true;
                        view.onReceiveResult(data);
                    }
                });
    }

    protected Observable<Boolean> canCreateExchange() {
        if (canCreate != null) {
            return Observable.just(canCreate);
        }

        // The flag is true when filtering the account assets with PREDICATE_NOT_RUB leaves at
        // least one.
        return session.accounts().firstOrLoad(false, false)
                .map(list -> !AssetUtils.fromAccounts(list).filter(AssetUtils.PREDICATE_NOT_RUB).toList().isEmpty());
    }
}
