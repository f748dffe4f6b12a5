/*
 * Finds the deposit settings entry whose id matches the configured metal deposit id and passes it
 * to the dialog on the main thread.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening.helper;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankMetalDepositId;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import spike.i.I;

public class OpenDepositDialogPresenter extends Presenter<OpenDepositDialog> {

	private final IsFrontApi api;
	private final IsFrontParams isFrontParams;

	@Inject
	public OpenDepositDialogPresenter(IsFrontApi api, IsFrontParams isFrontParams) {
		this.api = api;
		this.isFrontParams = isFrontParams;
	}

	public Subscription openMetalAccount() {
		// combineLatest waits until both the settings list and the id have emitted, then
		// recomputes the match whenever either emits again, so the dialog may be called more than
		// once. No subscribeOn is set, so the work starts on the calling thread unless the sources
		// choose their own scheduler.
		return Observable.combineLatest(
				api.depositSettings(),
				isFrontParams.getOrLoad(IbankMetalDepositId.class),
				(settingsList, metalDepositId) -> I.wrap(settingsList)
						.first(input -> input.id.equals(metalDepositId.value()))
		)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PmSub<DepositSettings>() {

					@Override
					protected void callOnNext(OpenDepositDialog view, DepositSettings arg) {
						view.onOpenMetalAccountSuccess(arg);
					}
				});
	}
}
