package ru.fenrivex.physical.templates.views;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Bank;

/**
 * Looks up a bank by its BIC for {@link TBicEdit}.
 */
public class TBicEditPresenter extends Presenter<TBicEdit> {

	private final IsFrontApi api;

	@Inject
	public TBicEditPresenter(IsFrontApi api) {
		this.api = api;
	}

	/**
	 * The bank goes to {@link TBicEdit#onReceiveResult}, an unknown BIC or any failure to
	 * {@link TBicEdit#onError}. The request is kept among the view's subscriptions, so it stops
	 * when the view leaves its window.
	 */
	void searchBic(String bic) {
		final TBicEdit view = getView();
		if (view == null) return;
		view.addSubscription(api.bankByBic(bic)
				.compose(toMainThread())
				.subscribe(new PmSub<Bank>() {
					@Override
					protected void callOnNext(TBicEdit view, Bank bank) {
						view.onReceiveResult(bank);
					}
				}));
	}
}
