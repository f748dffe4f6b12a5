/*
 * Builds the card closing form once both the session's accounts and its cards are available, then
 * hands the model to modelSubscriber on the main thread. The combiner looks the card up by id and
 * throws when it is absent, which RxJava turns into an error for the subscriber. It also narrows
 * the accounts to the ones that can receive the remaining funds.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.templates.models.CloseCardPetition;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Card;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

/**
 * Presenter of the card closing petition. The card comes from the default values by its id; the
 * remaining money may go to any of the customer's own accounts that take payments in.
 */
public class CloseCardPetitionPresenter extends AbstractCustomPetitionPresenter<CloseCardPetitionFragment, CloseCardPetition> {

    @Inject
    public CloseCardPetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        // A null bundle gives a null id. The lookup below needs c.id to be non-null and equal, so
        // no card matches and the petition fails with CARD_NOT_FOUND.
        final String cardId = defaultValues == null ? null : defaultValues.getString(CloseCardPetition.FIELD_CARD);
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                session.cards().firstOrLoad(false, Boolean.FALSE),
                (accounts, cards) -> {
                    final Card card = I.of(cards).first(c -> c.id != null && c.id.equals(cardId));
                    if (card == null) {
                        throw new PmException("CARD_NOT_FOUND", "Карта не найдена");
                    }
                    // The card's own main account is dropped by its number; a card without a main
                    // account drops nothing at this step.
                    final List<Asset<?>> assets = AssetUtils.fromAccounts(accounts)
                            .filter(Asset::allowIn)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(asset -> card.mainAccount == null || !asset.is(card.mainAccount.number))
                            .toList();
                    final CloseCardPetition.Builder builder = new CloseCardPetition.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setCard(card);
                    builder.setAccounts(assets);
                    builder.setName(session.getCurrentCustomer().name);
                    return builder.build();
                })
                .compose(this.<CloseCardPetition>toMainThread())
                .subscribe(modelSubscriber());
    }
}
