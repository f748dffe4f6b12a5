/*
 * Blocks a loan card by filling in the card-specific steps for AbstractCardBlockAction: the masked
 * PAN as the identifier, how to mark the card blocked locally, and where to report success or
 * failure. Results go to an optional Listener set by the caller.
 */
package ru.fenrivex.physical.ui.main.products.loancards.actions;

import android.content.Context;

import ru.fenrivex.physical.ui.main.products.base.actions.AbstractCardBlockAction;
import ru.fenrivex.physical.ui.main.products.cards.CardBlockInfoActivity;
import ru.isfront.api.model.LoanCard;

import rx.Observable;

public class LoanCardBlockAction extends AbstractCardBlockAction<LoanCard> {

	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(Context context, LoanCard card) {
		// Running this action only opens CardBlockInfoActivity and sends no block request itself.
		context.startActivity(CardBlockInfoActivity.getStartIntent(context));
	}

	@Override
	protected Observable<String> getCardId(LoanCard card) {
		return Observable.just(card.maskedPan);
	}

	@Override
	protected void updateCardStateToBlocked(LoanCard card) {
		// Marks the passed card blocked in memory with a fixed state and description. It then asks
		// the session to refresh the cards list and copies the same two values onto the cached
		// loan card with the same id.
		card.state = "Blocked";
		card.stateDescription = "\u0417\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430";

		session.cards().requestUpdate(true);
		session.loanCards().update(card.id, loanCard -> {
			loanCard.state = card.state;
			loanCard.stateDescription = card.stateDescription;
			return true;
		});
	}

	@Override
	protected void onCardBlockSuccess(LoanCard card) {
		// With no listener set, the outcome is dropped.
		if(listener != null) {
			listener.onCardBlockSuccess(card);
		}
	}

	@Override
	protected void onCardBlockError(Throwable throwable) {
		if(listener != null) {
			listener.onCardBlockError(throwable);
		}
	}

	public interface Listener {
		void onCardBlockSuccess(LoanCard card);

		void onCardBlockError(Throwable throwable);
	}
}
