/*
 * Runs the save-requisites action in two steps. execute stores the context and only asks the
 * listener for permissions; a later download call shows a progress dialog and subscribes to the
 * presenter's download. The presenter reports back through onRequisitesDownloaded or onError. Each
 * of these dismisses the active dialog, then either passes the file to the listener or shows a
 * toast. Subscriptions go into the inherited subs collection.
 */
package ru.fenrivex.physical.ui.main.products.base.actions;

import android.content.Context;

import java.io.File;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;

import rx.Subscription;

import spike.views.Singletoast;

public abstract class AbstractSaveRequisitesAction<T> extends AbstractProductAction<T> implements PresenterView {

    private Listener listener;
    private Context context;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(Context context, T product) {
        // Kept so that getContext, and the dialog and toast shown later, use the context of the
        // screen that started the action.
        this.context = context;

        // Nothing is downloaded here, and without a listener the click has no effect.
        if (listener != null) listener.needPermissions();
    }


    @Override
    public void onError(String error) {
        dismissActiveDialog();
        Singletoast.show(context, error);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void download(String accountNumber) {
        activeDialog = PmProgressDialog.fromPresenterView(this);
        activeDialog.show();

        // The returned subscription is stored so that clearSubscriptions can unsubscribe it.
        addSubscription(getPresenter().download(accountNumber));
    }

    /**
     * The dialog is always closed; a null file or a missing listener stops the result here.
     */
    void onRequisitesDownloaded(File file) {
        dismissActiveDialog();

        if (file != null && listener != null) listener.onRequisitesDownloaded(file);
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_action_pdf;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_save_requsites;
    }

    protected abstract AbstractSaveRequisitesPresenter getPresenter();

    public interface Listener {
        void onRequisitesDownloaded(File dest);

        void needPermissions();
    }
}
