/*
 * Card fragment that decides which actions the actions tab lists. The choice depends on whether
 * the card is foreign, its state, its access mode and the presenter's checks. For example, a
 * lockable non-foreign card with "rw" access gets four actions: add funds, save requisites, rename
 * and block. A read-only card that cannot be locked gets only save requisites. Rename and remove
 * results are reported with toasts, and a successful rename also updates the header name.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardAddFundsAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardBlockAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRemoveAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRenameAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.SaveCardRequisitesAction;
import ru.fenrivex.physical.utils.CardUtils;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Card;

import spike.views.Singletoast;

public class CardFragment extends BaseCardFragment {

    public static CardFragment newInstance(Card card) {
        CardFragment fragment = new CardFragment();
        fragment.setProduct(card);
        return fragment;
    }

    @Override
    protected List<ProductAction<Card>> getProductActions() {
        if (product.foreignCard) {
            return createForeignCardActions();
        } else return createCardActions();
    }

    private List<ProductAction<Card>> createCardActions() {
        final List<ProductAction<Card>> actions = new ArrayList<>();

        // Add funds is offered only when CardUtils.isLockable accepts the card state. The P2P
        // setting is passed through to the action.
        if (CardUtils.isLockable(product.state)) {
            final boolean p2pEnabled = presenter.isP2pEnabled();
            actions.add(new CardAddFundsAction(p2pEnabled));
        }
        // Save requisites is always added. Its listener is this fragment, which receives the
        // permission request and the downloaded file.
        action = new SaveCardRequisitesAction();
        action.setListener(this);
        actions.add(action);

        // Only the exact access mode "rw" adds rename and block.
        if ("rw".equals(product.accessMode)) {

            actions.add(getRenameAction());
            actions.add(new CardBlockAction());

        }

        return actions;
    }

    @Override
    protected String getProductId() {
        return product.id;
    }

    private List<ProductAction<Card>> createForeignCardActions() {
        final List<ProductAction<Card>> actions = new ArrayList<>();

        // Foreign cards offer add funds only when the user is not foreign and P2P is allowed. The
        // action then always gets true.
        if (!presenter.isForeignUser() && presenter.isP2pEnabled())
            actions.add(new CardAddFundsAction(true));

        if ("rw".equals(product.accessMode)) {
            actions.add(getRenameAction());
        }

        // Remove is always the last action for a foreign card.
        CardRemoveAction removeAction = new CardRemoveAction();
        removeAction.setListener(new CardRemoveAction.Listener() {
            @Override
            public void onCardRemoveSuccess(Card card) {
                Singletoast.show(getContext(), R.string.card_msg_removed);

                // Callbacks may be absent; the toast is shown either way.
                if (callbacks != null)
                    callbacks.onProductRemoved(card);
            }

            @Override
            public void onCardRemoveError(Throwable e) {
                Singletoast.show(getContext(), Presenter.getErrorMessage(getContext(), e));
            }
        });
        actions.add(removeAction);

        return actions;
    }

    private CardRenameAction getRenameAction(){
        CardRenameAction renameAction = new CardRenameAction();
        renameAction.setListener(new CardRenameAction.Listener() {
            @Override
            public void onCardRenameSuccess(Card card) {
                // Updates the header right away, without reloading the product.
                textName.setText(Format.cardName(card));

                Singletoast.show(getContext(), R.string.card_msg_renamed);
            }

            @Override
            public void onCardRenameError(Throwable e) {
                Singletoast.show(getContext(), Presenter.getErrorMessage(getContext(), e));
            }
        });
        return renameAction;
    }

}
