/*
 * Concrete currency exchange presenter. It keeps the requested source and target currency and
 * supplies the two asset streams that the base class joins with rates and parameters. Both streams
 * read the session's accounts and cards, drop metal accounts and apply the same AssetUtils
 * filters. Sources also need a positive balance and permission for outgoing payments, while
 * targets need permission for incoming ones.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.data.Accounts;
import ru.fenrivex.physical.flavor.Flavor;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Account;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class CurrencyExchangePresenter extends AbstractCurrencyExchangePresenter<CurrencyExchangeFragment> {

    /**
     * Drops accounts whose type is exactly "metal"; an account with a null type and any asset that
     * is not an AccountAsset pass.
     */
    private static final I.Predicate<Asset<?>> PREDICATE_NO_METALS = asset -> {
        if (asset instanceof AccountAsset) {
            Account account = ((AccountAsset) asset).value();
            return !"metal".equals(account.type);
        } else {
            return true;
        }
    };

    /**
     * null means any currency. The stream lambdas read these fields each time they run, so they
     * are not fixed when a stream is built.
     */
    private String currencyFrom;
    private String currencyTo;

    @Inject
    public CurrencyExchangePresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams, Flavor flavor) {
        super(api, session, isFrontParams, flavor);
    }

    /**
     * The currencies must be stored before delegating, because the base loadTemplate subscribes to
     * getAssetsOut and getAssetsIn, whose filters read them. For example, "USD" and null give
     * sources only in USD and targets in any currency.
     */
    public Subscription loadTemplate(String currencyFrom, String currencyTo, final Bundle defaultValues) {
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
        return loadTemplate(defaultValues);
    }


    /**
     * The currency check is currencyFrom.equals(asset.currency()), so once a currency is set, an
     * asset with a null currency is dropped.
     */
    @Override
    protected Observable<List<Asset<?>>> getAssetsOut() {
        Accounts accounts = session.accounts();
        return rx.Observable
                .combineLatest(
                        accounts.firstOrLoad(false, Boolean.FALSE), session.cards().firstOrLoad(false, Boolean.FALSE),
                        (accountsResponse, cardsResponse) ->
                                AssetUtils.from(accountsResponse, cardsResponse)
                                        .filter(PREDICATE_NO_METALS)
                                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                                        .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                                        .filter(AssetUtils.PREDICATE_POSITIVE_BALANCE)
                                        .filter(Asset::allowOut)
                                        .filter(asset -> currencyFrom == null || currencyFrom.equals(asset.currency()))
                                        .toList());
    }

    /**
     * Unlike the sources, no balance predicate applies here, so a target may hold a zero balance.
     */
    @Override
    protected Observable<List<Asset<?>>> getAssetsIn() {
        Accounts accounts = session.accounts();
        return rx.Observable
                .combineLatest(
                        accounts.firstOrLoad(false, Boolean.FALSE), session.cards().firstOrLoad(false, Boolean.FALSE),
                        (accountsResponse, cardsResponse) ->
                                AssetUtils.from(accountsResponse, cardsResponse)
                                        .<Asset<?>>filter(PREDICATE_NO_METALS)
                                        .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                                        .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                                        .filter(Asset::allowIn)
                                        .filter(asset -> currencyTo == null || currencyTo.equals(asset.currency()))
                                        .toList());
    }
}
