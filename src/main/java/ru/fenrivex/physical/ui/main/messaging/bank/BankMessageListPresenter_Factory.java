/*
 * Creates BankMessageListPresenter instances for dependency injection from providers of the API,
 * the session and the JSON API, passed in that same order throughout.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

public final class BankMessageListPresenter_Factory implements Factory<BankMessageListPresenter> {
    private final Provider<IsFrontApi> apiProvider;

    private final Provider<Session> sessionProvider;

    private final Provider<JsonApi> jsonApiProvider;

    public BankMessageListPresenter_Factory(Provider<IsFrontApi> apiProvider,
                                            Provider<Session> sessionProvider, Provider<JsonApi> jsonApiProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
        this.jsonApiProvider = jsonApiProvider;
    }

    /**
     * Reads all three providers on each call and passes the values to newInstance, so each call
     * builds a separate presenter.
     */
    @Override
    public BankMessageListPresenter get() {
        return newInstance(apiProvider.get(), sessionProvider.get(), jsonApiProvider.get());
    }

    /**
     * Only stores the providers; none is read until get is called.
     */
    public static BankMessageListPresenter_Factory create(Provider<IsFrontApi> apiProvider,
                                                          Provider<Session> sessionProvider,
                                                          Provider<JsonApi> jsonApiProvider) {
        return new BankMessageListPresenter_Factory(apiProvider, sessionProvider, jsonApiProvider);
    }

    /**
     * Builds a presenter straight from ready values, skipping the providers.
     */
    public static BankMessageListPresenter newInstance(IsFrontApi api, Session session,
                                                       JsonApi jsonApi) {
        return new BankMessageListPresenter(api, session, jsonApi);
    }
}
