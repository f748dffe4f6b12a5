/*
 * The dialog acts as its own presenter view. The constructor injects and attaches the presenter,
 * and show() starts the load and keeps its Subscription in a CompositeSubscription. The presenter
 * answers through onReceiveResult or onError, and both dismiss the spinner before showing anything
 * else. Detaching from the window clears the subscriptions, which cancels a pending load, and then
 * detaches the presenter.
 */
package ru.fenrivex.physical.ui.main.settings.tariffs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

/**
 * The bank's tariff documents. Shows a progress spinner while the list loads, then a list of the
 * documents; a tap downloads the chosen one in the browser.
 */
public class TariffsHelperDialog extends PmProgressDialog implements PresenterView {

    @Inject
    TariffsHelperDialogPresenter presenter;

    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public TariffsHelperDialog(Context context) {
        super(context);
        this.context = context;
        // Injection must come before attach, because presenter is null until it is injected.
        App.injector().inject(this);
        presenter.attach(this);
        // Touching outside does not close the spinner, so back is the only early exit, and the
        // cancel listener then drops the load.
        setCanceledOnTouchOutside(false);
        // Backing out of the spinner drops the pending load.
        setOnCancelListener(d -> clearSubscriptions());
    }

    @Override
    public void show() {
        super.show();
        // Each show() starts a new load, after the spinner is up.
        addSubscription(presenter.loadTariffs());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes the pending load but leaves the composite usable, so a later show()
        // can add to it again.
        clearSubscriptions();
        presenter.detach();
    }

    /** urlToName: download URL mapped to the document's name, in the server's order. */
    void onReceiveResult(Map<String, String> urlToName) {
        dismiss();
        // An empty map ends with a toast and no list.
        if (urlToName.isEmpty()) {
            Singletoast.show(context, R.string.tariffs_empty);
            return;
        }

        // Keys and values are read in the same map iteration order, so position "which" in names
        // matches urls.get(which). For example, with {u1=A, u2=B}, tapping B opens u2.
        List<String> urls = new ArrayList<>(urlToName.keySet());
        String[] names = urlToName.values().toArray(new String[0]);
        // The list is built on context, not on this dialog, which has just been dismissed.
        new AlertDialog.Builder(context, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.tariffs_title)
                .setItems(names, (dialog, which) -> Activities.openUrl(context, urls.get(which)))
                .setNegativeButton(R.string.cancel, null)
                .show();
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
        subscriptions.clear();
    }

    @Override
    public void onError(String message) {
        dismiss();
        // The message is shown in a toast exactly as the presenter passed it.
        Singletoast.show(context, message);
    }
}
