/*
 * Creates InternalTransferPresenterLegacy instances for the dependency injection graph from an API
 * provider and a session provider. get asks each provider for a value on every call, so each call
 * yields a new presenter. newInstance builds one directly from given objects, with no providers
 * involved.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;

public final class InternalTransferPresenterLegacy_Factory implements Factory<InternalTransferPresenterLegacy> {

    private final Provider<IsFrontApi> apiProvider;

    private final Provider<Session> sessionProvider;

    public InternalTransferPresenterLegacy_Factory(Provider<IsFrontApi> apiProvider, Provider<Session> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public InternalTransferPresenterLegacy get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static InternalTransferPresenterLegacy_Factory create(
            Provider<IsFrontApi> apiProvider, Provider<Session> sessionProvider) {
        return new InternalTransferPresenterLegacy_Factory(apiProvider, sessionProvider);
    }

    /**
     * Argument order matches the presenter constructor: API first, then session.
     */
    public static InternalTransferPresenterLegacy newInstance(IsFrontApi api, Session session) {
        return new InternalTransferPresenterLegacy(api, session);
    }
    
}
