/*
 * Shows a progress dialog while the metal deposit's settings are fetched, then either opens a
 * document screen for a deposit opening petition built from those settings or shows an error
 * toast. Callers must use openMetalAccount, because the plain show method throws. The presenter is
 * attached while the dialog's window is attached. On detach the presenter is released and every
 * pending subscription is cleared, so results that arrive later are dropped along with the window.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening.helper;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.DepositOpeningPetitionSpec;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.model.DepositSettings;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public class OpenDepositDialog extends PmProgressDialog implements PresenterView {

	@Inject OpenDepositDialogPresenter presenter;

	private final CompositeSubscription subs = new CompositeSubscription();

	OpenDepositDialog(Context context) {
		super(context);
		App.injector().inject(this);
	}

	@Override
	@Deprecated
	public void show() {
		// Blocks the plain show path, so the dialog can only appear together with a fetch started
		// through openMetalAccount.
		throw new UnsupportedOperationException();
	}

	void openMetalAccount() {
		super.show();
		addSubscription(presenter.openMetalAccount());
	}

	/**
	 * Dismisses the dialog first in both branches. A null settings value gets the general error
	 * toast instead of a document.
	 */
	void onOpenMetalAccountSuccess(DepositSettings settings) {
		dismiss();
		if (settings == null) {
			Singletoast.show(getContext(), R.string.err_general);
		} else {
			IDocument document = new DepositOpeningPetitionSpec().createDocument(settings);
			Context context = getContext();
			context.startActivity(DocumentActivity.fromDocument(context, document));
		}
	}

	@Override
	public void addSubscription(Subscription s) {
		subs.add(s);
	}

	@Override
	public void removeSubscription(Subscription s) {
		subs.remove(s);
	}

	@Override
	public void clearSubscriptions() {
		subs.clear();
	}

	@Override
	public void onError(String message) {
		dismiss();
		Singletoast.show(getContext(), message);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		presenter.attach(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		presenter.detach();
		clearSubscriptions();
	}
}
