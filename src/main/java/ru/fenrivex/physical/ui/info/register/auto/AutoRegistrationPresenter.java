/*
 * Backs AutoRegistrationActivity with two server calls. checkClient chains a client check to a
 * request for the one-time-code phones, returns its subscription for the activity to hold, and
 * reports success through onOtpSent. getLoginHint loads the login-hint parameter and returns an
 * unsubscribed Observable, leaving threading to the caller.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import androidx.core.util.Pair;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankRegistrationLoginHintMessage;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.otpactions.http.responses.ConfirmRegPhonesResponse;
import ru.isfront.apijson.user.http.requests.CheckClientRequestVl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoRegistrationPresenter extends Presenter<AutoRegistrationActivity> {

    private final JsonApi jsonApi;
    private IsFrontParams isparams;

    @Inject
    AutoRegistrationPresenter(JsonApi jsonApi, IsFrontParams isparams) {
        this.jsonApi = jsonApi;
        this.isparams = isparams;
    }

    Subscription checkClient(CheckClientRequestVl params) {
        return jsonApi.checkClientVl(params)
                .flatMap(token -> jsonApi
                        .confirmRegPhones("confirm_reg_phones", token)
                        .map(response -> new Pair<>(token, response))
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<Pair<String, ConfirmRegPhonesResponse>>() {
                    @Override
                    protected void callOnNext(AutoRegistrationActivity v, Pair<String, ConfirmRegPhonesResponse> pair) {
                        v.onOtpSent(pair.first, pair.second);
                    }
                });
    }

    Observable<String> getLoginHint() {
        // Only the parameter's value string reaches the caller.
        return isparams
                .getOrLoad(IbankRegistrationLoginHintMessage.class)
                .map(IsFrontParam::value);
    }
}
