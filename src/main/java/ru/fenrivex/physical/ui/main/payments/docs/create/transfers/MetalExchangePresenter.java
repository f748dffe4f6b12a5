/*
 * Supplies the source and target asset lists for a metal exchange form, each optionally narrowed
 * to one currency. The three-argument loadTemplate stores the currencies in fields and then
 * delegates to the inherited loadTemplate. getAssetsOut and getAssetsIn read those fields when
 * their combiners run. A null currency keeps every asset that passes the other filters.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.flavor.Flavor;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

public class MetalExchangePresenter extends AbstractCurrencyExchangePresenter<MetalExchangeFragment> {

    /**
     * Set only by the three-argument loadTemplate and kept between calls, so the asset lists use
     * whatever values were stored last.
     */
    private String currencyFrom;
    private String currencyTo;

    @Inject
    public MetalExchangePresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams, Flavor flavor) {
        super(api, session, isFrontParams, flavor);
    }

    public Subscription loadTemplate(String currencyFrom, String currencyTo, Bundle defaultValues) {
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
        return loadTemplate(defaultValues);
    }

    @Override
    protected Observable<List<Asset<?>>> getAssetsOut() {
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards) -> AssetUtils.from(accounts, cards)
                        .filter(Asset::allowOut)
                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                        .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                        .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                        .filter(asset -> currencyFrom == null || currencyFrom.equals(asset.currency()))
                        .toList());
    }

    @Override
    protected Observable<List<Asset<?>>> getAssetsIn() {
        // The target side filters on allowIn and omits the open-cards predicate that the source
        // side applies.
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards) -> AssetUtils.from(accounts, cards)
                        .filter(Asset::allowIn)
                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                        .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                        .filter(asset -> currencyTo == null || currencyTo.equals(asset.currency()))
                        .toList());
    }

}
