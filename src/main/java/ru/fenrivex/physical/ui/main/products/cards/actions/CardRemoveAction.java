package ru.fenrivex.physical.ui.main.products.cards.actions;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Card;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Removes a saved card of another bank from the customer's list, after the user confirms. On
 * success the card also leaves the session's card list, so the products screen drops it.
 */
public class CardRemoveAction extends AbstractProductAction<Card> {

    @Inject IsFrontApi api;
    @Inject Session session;
    @Inject SessionController sessionController;

    private Listener listener;

    public CardRemoveAction() {
        App.injector().inject(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(Context context, Card card) {
        dismissActiveDialog();
        activeDialog = new AlertDialog.Builder(context, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.card_remove_confirm_title)
                .setMessage(R.string.card_remove_confirm_message)
                .setPositiveButton(R.string.card_remove_confirm_button, (dialog, which) -> remove(context, card))
                .setNegativeButton(R.string.cancel, null)
                .create();
        activeDialog.show();
    }

    private void remove(Context context, Card card) {
        // Touches in a dialog do not reach the activity, so the confirmation counts as activity
        // here; otherwise the idle timer could end the session during the request.
        if (sessionController.isRunning()) {
            sessionController.poke();
        }
        activeDialog = PmProgressDialog.fromContext(context);
        activeDialog.setCancelable(false);
        activeDialog.show();
        subs.add(api.removeForeignCard(card.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removed -> {
                    dismissActiveDialog();
                    session.cards().remove(card.id);
                    if (listener != null) listener.onCardRemoveSuccess(card);
                }, e -> {
                    dismissActiveDialog();
                    if (listener != null) listener.onCardRemoveError(e);
                }));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_close;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_remove_card;
    }

    public interface Listener {
        void onCardRemoveSuccess(Card card);

        void onCardRemoveError(Throwable e);
    }
}
