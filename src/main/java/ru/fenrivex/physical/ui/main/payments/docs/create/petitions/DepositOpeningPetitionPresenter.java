package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankCurrencyNames;
import ru.fenrivex.physical.api.params.IbankMetalDepositId;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.DepositOpeningPetitionModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter of the deposit opening petition. The form is built from the deposit kind; the payer
 * may pay from any of the customer's accounts and cards, interest and capital go to accounts or
 * cards of the deposit's currency (the model filters them by currency).
 */
public class DepositOpeningPetitionPresenter extends AbstractDocumentPresenter<DepositOpeningPetitionFragment, DepositOpeningPetitionModel> {

    private final IsFrontParams isFrontParams;

    @Inject
    public DepositOpeningPetitionPresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams) {
        super(api, session);
        this.isFrontParams = isFrontParams;
    }

    /**
     * A metal deposit (the kind whose id is the IbankMetalDepositId parameter) gets the model's
     * metal behaviour; currency codes are shown with the names of IbankCurrencyNames.
     */
    public Subscription loadTemplate(final DepositSettings settings, final Bundle defaultValues) {
        if (settings == null) {
            return Observable.<DepositOpeningPetitionModel>error(new PmException("DEPOSIT_SETTINGS", "Не выбран вид вклада"))
                    .subscribe(modelSubscriber());
        }
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                isFrontParams.getOrLoad(IbankMetalDepositId.class),
                isFrontParams.getOrLoad(IbankCurrencyNames.class),
                (accounts, cards, metalDepositId, currencyNames) -> {
                    List<Asset<?>> assetsOut = AssetUtils.from(accounts, cards)
                            .filter(Asset::allowOut)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_POSITIVE_BALANCE)
                            .toList();
                    List<Asset<?>> assetsIn = AssetUtils.from(accounts, cards)
                            .filter(Asset::allowIn)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                            .toList();
                    DepositOpeningPetitionModel.Builder builder = new DepositOpeningPetitionModel.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setAssetsOut(assetsOut);
                    builder.setAssetsIn(assetsIn);
                    builder.setDepositSettings(settings, settings.id != null && settings.id.equals(metalDepositId.value()));
                    builder.setCurrencyNames(currencyNames.value());
                    return builder.build();
                })
                .compose(this.<DepositOpeningPetitionModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    /**
     * The petition is created unsigned; its id and amount to debit come from the server's
     * document.
     */
    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        return api.createDepositOpeningPetition(model.getPaymentObject())
                .map(response -> createDocumentDraft(response.document, model, scheduleDate));
    }
}
