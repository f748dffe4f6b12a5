/*
 * Card version of the block action. execute opens only the block information screen. The
 * overridden hooks supply the card id as a single-item Observable, mark the card as blocked both
 * on the object and in the session's card store, and pass errors and successes to an optional
 * listener.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import android.content.Context;

import ru.fenrivex.physical.ui.main.products.base.actions.AbstractCardBlockAction;
import ru.fenrivex.physical.ui.main.products.cards.CardBlockInfoActivity;
import ru.isfront.api.model.Card;

import rx.Observable;

public class CardBlockAction extends AbstractCardBlockAction<Card> {
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;

    @Override
    protected void updateCardStateToBlocked(Card card) {
        // The passed card and its stored copy get the same state and description, so screens
        // reading either one see the card as blocked.
        card.state = "Blocked";
        card.stateDescription = "Заблокирована";
        session.cards().update(card.id, storedCard -> {
            storedCard.state = card.state;
            storedCard.stateDescription = card.stateDescription;
            return true;
        });
    }

    @Override
    public void execute(Context context, Card card) {
        context.startActivity(CardBlockInfoActivity.getStartIntent(context));
    }

    @Override
    protected Observable<String> getCardId(Card product) {
        return Observable.just(product.id);
    }

    @Override
    protected void onCardBlockError(Throwable throwable) {
        // Without a listener, errors and successes here are dropped silently.
        if(listener != null) {
            listener.onCardBlockError(throwable);
        }
    }

    @Override
    protected void onCardBlockSuccess(Card product) {
        if(listener != null) {
            listener.onCardBlockSuccess(product);
        }
    }

    public interface Listener {

        void onCardBlockError(Throwable throwable);

        void onCardBlockSuccess(Card product);
    }
}
