package ru.fenrivex.physical.ui.common.cardsave;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;

/**
 * Asks the bank to keep the other bank's card a payment was made from among the customer's cards.
 */
public class SaveForeignCardDialogPresenter extends Presenter<SaveForeignCardDialog> {

    private final IsFrontApi api;
    private final Session session;

    @Inject
    public SaveForeignCardDialogPresenter(IsFrontApi api, Session session) {
        this.api = api;
        this.session = session;
    }

    /**
     * On success the card list is reloaded, so the products show the saved card.
     */
    Subscription saveCard(String paymentId) {
        return api.saveForeignCard(paymentId)
                .doOnNext(saved -> session.cards().requestUpdate(true))
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(SaveForeignCardDialog view, Boolean saved) {
                        view.onCardSaved();
                    }
                });
    }
}
