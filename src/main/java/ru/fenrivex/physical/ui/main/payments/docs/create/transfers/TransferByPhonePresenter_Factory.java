/*
 * Creates TransferByPhonePresenter instances for the dependency injection graph from four
 * providers: API, JSON API, parameters and session. get asks every provider for a value on each
 * call, so each call yields a new presenter. create wraps the providers in a new factory, while
 * newInstance builds a presenter straight from given objects.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class TransferByPhonePresenter_Factory implements Factory<TransferByPhonePresenter> {

    private final Provider<IsFrontApi> apiProvider;

    private final Provider<JsonApi> jsonApiProvider;

    private final Provider<IsFrontParams> isFrontParamsProvider;

    private final Provider<Session> sessionProvider;

    public TransferByPhonePresenter_Factory(
            Provider<IsFrontApi> apiProvider,
            Provider<JsonApi> jsonApiProvider,
            Provider<IsFrontParams> isFrontParamsProvider,
            Provider<Session> sessionProvider) {
        this.apiProvider = apiProvider;
        this.jsonApiProvider = jsonApiProvider;
        this.isFrontParamsProvider = isFrontParamsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public TransferByPhonePresenter get() {
        // Argument order must match the presenter constructor: API, JSON API, parameters, then
        // session; swapping the two API providers would not compile, since their types differ.
        return newInstance(
                apiProvider.get(),
                jsonApiProvider.get(),
                isFrontParamsProvider.get(),
                sessionProvider.get());
    }

    public static TransferByPhonePresenter_Factory create(
            Provider<IsFrontApi> apiProvider,
            Provider<JsonApi> jsonApiProvider,
            Provider<IsFrontParams> isFrontParamsProvider,
            Provider<Session> sessionProvider) {
        return new TransferByPhonePresenter_Factory(
                apiProvider, jsonApiProvider, isFrontParamsProvider, sessionProvider);
    }

    /**
     * Builds a presenter without going through any provider, so the caller supplies every
     * dependency.
     */
    public static TransferByPhonePresenter newInstance(
            IsFrontApi api, JsonApi jsonApi, IsFrontParams isFrontParams, Session session) {
        return new TransferByPhonePresenter(api, jsonApi, isFrontParams, session);
    }
    
}
