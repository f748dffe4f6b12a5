/*
 * Loads the data for the card issue petition form and builds its model; the request itself comes
 * from AbstractCustomPetitionPresenter. Accounts, cards, card products and agencies are loaded
 * together, then each list is narrowed to what this form may offer: assets that can pay the fee,
 * primary cards, products matching the customer's residency, and agencies that issue cards. The
 * filtered lists go into a CardIssuePetition builder, and the result is handed to modelSubscriber.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.templates.models.CardIssuePetition;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Agency;
import ru.isfront.api.model.CardProduct;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class CardIssuePetitionPresenter extends AbstractCustomPetitionPresenter<CardIssuePetitionFragment, CardIssuePetition> {

    @Inject
    public CardIssuePetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    public Subscription loadData() {
        return Observable.combineLatest(
                session.accounts().firstOrLoad(false, false),
                session.cards().firstOrLoad(false, false),
                api.cardProducts(),
                api.agencies(0),
                (accounts, cards, products, agencies) -> {
                    // Accounts and cards are merged into one asset list and passed through four
                    // filters in turn, so a fee asset must pass every filter.
                    final List feeAssets = AssetUtils.from(accounts, cards)
                            .filter(AssetUtils.PREDICATE_RUB_OUT)
                            .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .toList();
                    // Keeps only cards that are primary, active and not foreign, wrapped as
                    // CardAsset for the model.
                    final List<CardAsset> activeCards = I.of(cards)
                            .filter(card -> card.primaryCard && card.active && !card.foreignCard)
                            .map(CardAsset::new)
                            .toList();
                    // A product with no nonResident flag is offered to everyone. Otherwise it is
                    // offered only when its flag differs from the customer's isResident: a product
                    // with nonResident true is shown to a customer whose isResident is false.
                    final List<CardProduct> availableProducts = I.of(products)
                            .filter(cardProduct -> cardProduct.nonResident == null
                                    || cardProduct.nonResident != session.getCurrentCustomer().isResident)
                            .toList();
                    final CardIssuePetition.Builder builder = new CardIssuePetition.Builder(getViewContext());
                    // Only agencies marked isIssueCard are offered as places to issue the card.
                    final List<Agency> inAgencies = I.of(agencies.agencies)
                            .filter((agency -> agency.isIssueCard))
                            .toList();
                    builder.setIsFrontApi(api);
                    builder.setFeeAssets(feeAssets);
                    builder.setAgencies(inAgencies);
                    builder.setProducts(availableProducts);
                    builder.setPrimaryCards(activeCards);
                    return builder.build();
                }).compose(toMainThread())
                .subscribe(modelSubscriber());
    }

}
