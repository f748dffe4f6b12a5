package ru.fenrivex.physical.ui.common.cardsave;

import android.content.Context;
import android.view.View;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.dialog.PresenterViewDialog;

import rx.functions.Action1;

import spike.views.Singletoast;

/**
 * After a transfer paid with another bank's card: offers to keep that card among the customer's
 * cards for later transfers. The transfer is done either way, so onClosed runs exactly once
 * whatever the answer, and a failed save is only shown.
 */
public class SaveForeignCardDialog extends PresenterViewDialog {

    @Inject
    SaveForeignCardDialogPresenter presenter;

    private final String paymentId;
    private final Action1<Void> onClosed;
    private boolean closed;

    private View buttons;
    private View progress;

    public SaveForeignCardDialog(Context context, String paymentId, Action1<Void> onClosed) {
        super(context, R.style.Pervomay_Dialog);
        this.paymentId = paymentId;
        this.onClosed = onClosed;

        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.dialog_save_foreign_card);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> close());

        buttons = findViewById(R.id.layout_buttons);
        progress = findViewById(R.id.progress);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> close());
    }

    private void save() {
        buttons.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        setCancelable(false);
        addSubscription(presenter.saveCard(paymentId));
    }

    void onCardSaved() {
        Singletoast.show(getContext(), R.string.save_foreign_card_success);
        close();
    }

    @Override
    public void onError(String message) {
        Singletoast.show(getContext(), message);
        close();
    }

    private void close() {
        if (closed) return;
        closed = true;
        dismiss();
        onClosed.call(null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching lets the presenter drop the view so a late answer finds no dialog.
        presenter.detach();
        super.onDetachedFromWindow();
    }
}
