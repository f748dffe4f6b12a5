/*
 * Holds the rename action for an account. execute first dismisses any open dialog, then asks for a
 * name in a text dialog, and passes only non-empty input to rename. rename sends the name to the
 * server behind a progress dialog. On success it writes the name into both the account it was
 * given and the session's stored account, then tells the listener or shows a toast. The active
 * dialog and the subs list come from the base action and are shared by both steps.
 */
package ru.fenrivex.physical.ui.main.products.accounts.actions;

import android.content.Context;
import android.text.TextUtils;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Account;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.views.Singletoast;

/**
 * Gives the account a name of the customer's choice. The server keeps it; the account and the
 * session's copy of it take the new name, so the products list shows it too.
 */
public class AccountRenameAction extends AbstractProductAction<Account> {

    /**
     * Both fields are set by the constructor's injector call and are written directly by the
     * members injector, so they must stay non-private.
     */
    @Inject IsFrontApi api;
    @Inject Session session;

    /**
     * Optional. When it is null, a toast confirms the rename instead of a callback.
     */
    private Listener listener;

    public AccountRenameAction() {
        // Injection happens here, in the constructor, so api and session are ready before execute
        // is ever called.
        App.injector().inject(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(Context context, Account account) {
        dismissActiveDialog();
        // The new dialog takes the activeDialog slot, so the next dismissActiveDialog from this
        // action closes it.
        activeDialog = new PmEditTextDialog.Builder(context)
                .setTitle(R.string.account_rename_title)
                .setHint(R.string.product_rename_hint)
                .setPositiveButton(R.string.product_rename_save, (dialog, text) -> {
                    // Null text becomes "", and trimming makes an input of only spaces count as
                    // empty, so it gets the error toast and no request is sent.
                    String name = text == null ? "" : text.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Singletoast.show(context, R.string.product_rename_error_empty);
                    } else {
                        rename(context, account, name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .build();
        activeDialog.show();
    }

    private void rename(Context context, Account account, String name) {
        // The progress dialog replaces the edit dialog in activeDialog, so both the success path
        // and the error path can close it with dismissActiveDialog.
        activeDialog = PmProgressDialog.fromContext(context);
        activeDialog.show();
        // The request runs on the io scheduler and the result comes back on the main thread,
        // because the handlers touch dialogs, toasts and the listener. Adding it to subs ties its
        // lifetime to the base action's subscription list.
        subs.add(api.renameAccount(account.number, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(renamed -> {
                    dismissActiveDialog();
                    // The caller's account object and the session's stored copy are separate, so
                    // both are renamed. The callback returns true after changing the stored entry.
                    account.name = name;
                    session.accounts().update(account.number, stored -> {
                        stored.name = name;
                        return true;
                    });
                    // Only one confirmation is given: the listener when one is set, otherwise a
                    // toast.
                    if (listener != null) {
                        listener.onAccountRenamed(account);
                    } else {
                        Singletoast.show(context, R.string.account_msg_renamed);
                    }
                }, e -> {
                    // On failure the names stay unchanged, and the progress dialog is closed
                    // before the error message is shown.
                    dismissActiveDialog();
                    Singletoast.show(context, Presenter.getErrorMessage(context, e));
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
        void onAccountRenamed(Account account);
    }
}
