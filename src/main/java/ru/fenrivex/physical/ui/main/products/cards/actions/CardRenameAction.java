/*
 * Lets the user rename a card. execute shows an edit dialog. A non-blank trimmed name goes to
 * rename, which swaps in a progress dialog and calls api.renameCard on the io scheduler, handling
 * the answer on the main thread. On success both the passed card and the session's stored copy get
 * the new customName before the listener is told. On error the dialog closes and the listener
 * receives the throwable.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import android.content.Context;
import android.text.TextUtils;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Card;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.views.Singletoast;

/**
 * Gives the card a name of the customer's choice. The server keeps it; the card and the session's
 * copy of it get it as customName, which Format.cardName shows instead of the bank's name.
 */
public class CardRenameAction extends AbstractProductAction<Card> {

    /**
     * Both fields are filled in the constructor through App.injector().inject.
     */
    @Inject IsFrontApi api;
    @Inject Session session;

    /**
     * Optional; while it is null, results are not reported, and only the dialogs open and close.
     */
    private Listener listener;

    public CardRenameAction() {
        App.injector().inject(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(Context context, Card card) {
        // Closes any dialog left from an earlier run, so that activeDialog tracks only one dialog
        // at a time.
        dismissActiveDialog();
        activeDialog = new PmEditTextDialog.Builder(context)
                .setTitle(R.string.card_rename_title)
                .setHint(R.string.product_rename_hint)
                .setPositiveButton(R.string.product_rename_save, (dialog, text) -> {
                    // Null text counts as empty, and trimming turns whitespace into an empty name;
                    // for example, "  Salary " is sent as "Salary".
                    String name = text == null ? "" : text.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        // A blank name only shows a toast; no request is sent.
                        Singletoast.show(context, R.string.product_rename_error_empty);
                    } else {
                        rename(context, card, name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .build();
        activeDialog.show();
    }

    private void rename(Context context, Card card, String name) {
        activeDialog = PmProgressDialog.fromContext(context);
        activeDialog.show();
        // The subscription is added to subs together with the action's other subscriptions.
        subs.add(api.renameCard(card.id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(renamed -> {
                    dismissActiveDialog();
                    // The object the caller holds is changed too, so a screen that already shows
                    // this card sees the new name without reloading it.
                    card.customName = name;
                    // The stored card is found by id and its customName is set inside the
                    // callback.
                    session.cards().update(card.id, stored -> {
                        stored.customName = name;
                        return true;
                    });
                    if (listener != null) listener.onCardRenameSuccess(card);
                }, e -> {
                    dismissActiveDialog();
                    if (listener != null) listener.onCardRenameError(e);
                }));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_action_rename;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_rename;
    }

    public interface Listener {
        void onCardRenameSuccess(Card card);

        void onCardRenameError(Throwable e);
    }
}
