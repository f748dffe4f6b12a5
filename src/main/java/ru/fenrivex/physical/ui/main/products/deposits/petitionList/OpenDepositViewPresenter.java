/*
 * Loads the data for one deposit-opening petition with two chained calls: petition info by id,
 * then deposit settings for the deposit type read from that petition's fields. The petition
 * response is kept in a public field, and the activity reads it when the settings list arrives
 * through onResultPetitionInfo. An error from either call goes to the activity's onError. The
 * requests are subscribed on the io scheduler and results come back on the main thread.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.text.TextUtils;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.deposit.http.response.DepositSettingsResponse;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenDepositViewPresenter extends Presenter<OpenDepositViewActivity> {

	private final JsonApi jsonApi;

	/**
	 * Written inside flatMap, before the settings request starts, and read by the activity once
	 * the settings arrive.
	 */
	public PetitionInfoResponse petitionInfoResponse;

	@Inject
	public OpenDepositViewPresenter(JsonApi jsonApi) {
		this.jsonApi = jsonApi;
	}

	public Subscription getPetitionInfo(final Long petitionId) {
		PetitionInfoRequest request = new PetitionInfoRequest();
		// petitionId must be non-null; it is sent as text.
		request.petitionId = petitionId.toString();
		request.itemCode = OpenDepositViewActivity.OPEN_DEPOSIT_PETITION_TYPE_CODE;
		request.systemType = "default";

		return jsonApi.getPetitionInfo(request)
			.flatMap(petitionInfoResponse -> {
				this.petitionInfoResponse = petitionInfoResponse;

				// Stays 0 when depositType is missing, empty or not a number, and the settings
				// request is still made with 0.
				Long depositTypeId = 0L;
				String depositTypeText = (petitionInfoResponse.fields.get("depositType") != null) ? petitionInfoResponse.fields.get("depositType").toString() : null;

				if (!TextUtils.isEmpty(depositTypeText)) {
					try {
						// Numeric fields can arrive as decimals, so every ".0" is removed: "12.0"
						// becomes 12. Text that still cannot be parsed is ignored, and 0 is kept.
						depositTypeId = Long.parseLong(depositTypeText.replace(".0", ""));
					} catch (Exception exp) { }
				}

				// The settings observable replaces the petition one, so callOnNext receives the
				// settings list and never the petition response.
				return jsonApi.depositSettings(depositTypeId);
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new PmSub<List<DepositSettingsResponse>>() {
				@Override
				protected void callOnNext(OpenDepositViewActivity activity, List<DepositSettingsResponse> value) {
					activity.onResultPetitionInfo(value);
				}

				@Override
				protected void callOnError(OpenDepositViewActivity activity, Throwable e, String message) {
					activity.onError(message);
				}
			});
	}
}
