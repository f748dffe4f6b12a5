/*
 * Fetches meter readings and debt for an account and hands them to the attached BankTemplateModel.
 * requestCounterData sends the account number and payment type id through JsonApi, switches the
 * result to the Android main thread, and routes success to countersDataReceived and failure to
 * onError through PmSub.
 */
package ru.fenrivex.physical.templates.models;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.payment.http.request.CounterAwareDataRequest;
import ru.isfront.apijson.payment.http.responses.CounterAwareDataResponse;

import rx.android.schedulers.AndroidSchedulers;

public class BankTemplateModelPresenter extends Presenter<BankTemplateModel> {
    private final JsonApi jsonApi;

    @Inject
    public BankTemplateModelPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    /**
     * Results are delivered on the main thread because both callbacks touch views and dialogs.
     */
    public void requestCounterData(final String accountNumber, final String paymentTypeId) {
        jsonApi.counterAwareData(new CounterAwareDataRequest(accountNumber,paymentTypeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<CounterAwareDataResponse>(){

                    @Override
                    protected void callOnNext(BankTemplateModel view, CounterAwareDataResponse result) {
                        view.countersDataReceived(result);
                    }

                    @Override
                    protected void callOnError(BankTemplateModel view, Throwable throwable, String error) {
                        view.onError(error);
                    }
                });
    }
}
