package ru.fenrivex.physical.ui.main.products.base.actions;

import android.app.Dialog;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the product actions: keeps the requests an action starts and the dialog it shows, so
 * that cancel() can drop both.
 */
public abstract class AbstractProductAction<T> implements ProductAction<T> {

    protected final CompositeSubscription subs = new CompositeSubscription();

    /** The dialog (input, confirmation or progress) the action shows at the moment, or null. */
    protected Dialog activeDialog;

    protected void dismissActiveDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = null;
    }

    @Override
    public void cancel() {
        // clear() unsubscribes, and the action can still be used afterwards.
        subs.clear();
        dismissActiveDialog();
    }
}
