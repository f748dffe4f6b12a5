/*
 * Lets a dialog act as a presenter's view by holding its Rx subscriptions in one
 * CompositeSubscription, which is cleared when the dialog leaves its window.
 */
package ru.fenrivex.physical.ui.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import ru.fenrivex.physical.ui.base.PresenterView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A dialog that can be a presenter's view. The subscriptions it holds end when the dialog leaves
 * the window.
 */
public abstract class PresenterViewDialog extends AppCompatDialog implements PresenterView {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PresenterViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        // clear unsubscribes what is held but keeps the composite usable, so a dialog shown again
        // can add new subscriptions; after unsubscribe, later additions would be unsubscribed at
        // once.
        subscriptions.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        // Ending the subscriptions here stops presenter results from reaching a dialog that is no
        // longer on screen.
        clearSubscriptions();
        super.onDetachedFromWindow();
    }
}
