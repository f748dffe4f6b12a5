package ru.fenrivex.physical.ui.main.products.base.actions;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Signature;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Blocks a card (or a loan card) for good: after the user confirms, a card locking petition with
 * state "blocked" is filed and signed with the session's sign method, the local copies of the
 * card are marked blocked and the subclass is told the result.
 */
public abstract class AbstractCardBlockAction<T> extends AbstractProductAction<T> {

    private static final String DOCUMENT_TYPE = "card_locking_petition";
    private static final String STATE_BLOCKED = "blocked";

    protected final Session session;
    private final IsFrontApi api;

    protected AbstractCardBlockAction() {
        session = App.core().getSession();
        api = App.core().getIsFrontApi();
    }

    /** Asks for confirmation, then blocks the card. */
    @Override
    public void execute(Context context, T product) {
        dismissActiveDialog();
        activeDialog = new AlertDialog.Builder(context, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.card_block_confirm_title)
                .setMessage(R.string.card_block_confirm_message)
                .setPositiveButton(R.string.card_block_confirm_button, (dialog, which) -> block(context, product))
                .setNegativeButton(R.string.cancel, null)
                .create();
        activeDialog.show();
    }

    protected void block(Context context, T product) {
        activeDialog = PmProgressDialog.fromContext(context);
        activeDialog.setCancelable(false);
        activeDialog.show();

        final String signMethod = session.getSignMethod();
        subs.add(getCardId(product)
                .flatMap(cardId -> api.createCardLockingPetition(cardId, STATE_BLOCKED, null))
                .flatMap(petitionId -> api.preSignDocument(petitionId, DOCUMENT_TYPE, signMethod)
                        .flatMap(preSigned -> {
                            SignDocumentRequest request = new SignDocumentRequest();
                            request.document = new Document(petitionId, DOCUMENT_TYPE);
                            request.signature = new Signature(signMethod, null);
                            return api.signDocument(request);
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissActiveDialog();
                    updateCardStateToBlocked(product);
                    onCardBlockSuccess(product);
                }, e -> {
                    dismissActiveDialog();
                    onCardBlockError(e);
                }));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_card_blocked;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_block;
    }

    /** The id the card is known by on the server. */
    protected abstract Observable<String> getCardId(T product);

    /** Marks the card and the session's copy of it as blocked. */
    protected abstract void updateCardStateToBlocked(T product);

    protected abstract void onCardBlockSuccess(T product);

    protected abstract void onCardBlockError(Throwable throwable);
}
