/*
 * Waits for deposits, accounts, cards and the IbankDepositClosingWarning parameter, then builds
 * the deposit closing model and delivers it on the main thread to modelSubscriber. The combiner
 * stores the warning in closingWarning before it returns the model, so the fragment's
 * onReceiveModel can already read it. A missing deposit is thrown as PmException and reaches the
 * subscriber as an error.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankDepositClosingWarning;
import ru.fenrivex.physical.templates.models.CloseDepositPetition;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Deposit;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

/**
 * Presenter of the deposit closing petition ("CLOUSED_DEPOSIT_VL"). The deposit is found by its
 * account number in the default values; its money may go to the customer's accounts and cards in
 * the deposit's currency.
 */
public class CloseDepositPetitionPresenter extends AbstractCustomPetitionPresenter<CloseDepositPetitionFragment, CloseDepositPetition> {

    @Inject
    public CloseDepositPetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    /** The bank's warning on closing a deposit (empty when none); known once the model is built. */
    String closingWarning;

    public Subscription loadTemplate(final Bundle defaultValues) {
        final String number = depositAccount(defaultValues);
        return Observable.combineLatest(
                session.deposits().firstOrLoad(false, Boolean.FALSE),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                App.core().getIsFrontParams().getOrLoad(IbankDepositClosingWarning.class),
                (deposits, accounts, cards, warning) -> {
                    // This is set before the lookup, so the warning is kept even when the deposit
                    // is not found.
                    closingWarning = warning.value();
                    // A null number matches nothing, because d.account.equals(null) is false, so
                    // the DEPOSIT_NOT_FOUND error follows.
                    final Deposit deposit = I.of(deposits).first(d -> d.account != null && d.account.equals(number));
                    if (deposit == null) {
                        throw new PmException("DEPOSIT_NOT_FOUND", "Вклад не найден");
                    }
                    // Keeps open, domestic destinations other than the deposit's own account. With
                    // deposit.currency "USD", only assets whose currency() equals "USD" stay, and
                    // an asset with a null currency is dropped. A deposit with no currency lets
                    // every currency through.
                    final List<Asset<?>> assets = AssetUtils.from(accounts, cards)
                            .filter(Asset::allowIn)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                            .filter(asset -> !asset.is(deposit.account))
                            .filter(asset -> deposit.currency == null || deposit.currency.equals(asset.currency()))
                            .toList();
                    final CloseDepositPetition.Builder builder = new CloseDepositPetition.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setDeposit(deposit);
                    builder.setAssets(assets);
                    return builder.build();
                })
                .compose(this.<CloseDepositPetition>toMainThread())
                .subscribe(modelSubscriber());
    }

    /**
     * DEPOSIT_ACCOUNT_NUMBER wins over FIELD_DEPOSIT. A bundle holding only FIELD_DEPOSIT yields
     * that value, a bundle holding both yields the first, and a null bundle or one with neither
     * key yields null.
     */
    private static String depositAccount(Bundle defaultValues) {
        if (defaultValues == null) {
            return null;
        }
        final String number = defaultValues.getString(CloseDepositPetition.DEPOSIT_ACCOUNT_NUMBER);
        return number != null ? number : defaultValues.getString(CloseDepositPetition.FIELD_DEPOSIT);
    }
}
