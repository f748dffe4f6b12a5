/*
 * Requests a deposit exchange rate through JsonApi and hands the outcome to the attached
 * DepositOpeningPetitionModel. Results are moved to the Android main thread before the subscriber
 * runs, and the PmSub callbacks receive the model as their first argument. A successful response
 * goes to recalcResult, and a failure passes the error message to onError.
 */
package ru.fenrivex.physical.templates.models;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.utils.http.request.DepositExchangeRateRequest;
import ru.isfront.apijson.utils.http.response.DepositExchangeRateResponse;

import rx.android.schedulers.AndroidSchedulers;

public class DepositOpeningPetitionModelPresenter extends Presenter<DepositOpeningPetitionModel> {

    private final JsonApi jsonApi;

    @Inject
    public DepositOpeningPetitionModelPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    /**
     * Each call starts its own request; nothing here cancels an earlier one, so several responses
     * can arrive and each triggers a recalculation.
     */
    public void depositExchangeRate(DepositExchangeRateRequest request) {
        jsonApi.depositExchangeRate(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<DepositExchangeRateResponse>() {
                    @Override
                    protected void callOnNext(DepositOpeningPetitionModel model, DepositExchangeRateResponse response) {
                        model.recalcResult(response);
                    }

                    @Override
                    protected void callOnError(DepositOpeningPetitionModel model, Throwable e, String message) {
                        model.onError(message);
                    }
                });
    }
}
