/*
 * Supplies IsFrontLoginPresenter instances for Dagger. It holds one Provider for each constructor
 * argument, and every get() pulls a value from each provider and passes the values, in constructor
 * order, to newInstance. Each call to get() builds a new presenter. create is a static wrapper
 * around the constructor, and newInstance is the plain constructor call, usable without providers.
 */
package ru.fenrivex.physical.ui.login.isfront;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class IsFrontLoginPresenter_Factory implements Factory<IsFrontLoginPresenter> {
    /**
     * Each provider is called exactly once per get(); any scoping of the values it returns is
     * decided by the provider, not here.
     */
    private final Provider<IsFrontApi> apiProvider;

    private final Provider<Store> storeProvider;

    private final Provider<GcmClient> gcmClientProvider;

    private final Provider<Session> sessionProvider;

    private final Provider<Config> configProvider;

    private final Provider<SessionController> sessionControllerProvider;

    private final Provider<IsFrontParams> isFrontParamsProvider;

    private final Provider<JsonApi> jsonApiProvider;

    private final Provider<PushApiClient> pushApiClientProvider;

    /**
     * Stores the providers without calling them, so no dependency is resolved until the first
     * get().
     */
    public IsFrontLoginPresenter_Factory(Provider<IsFrontApi> apiProvider,
                                         Provider<Store> storeProvider,
                                         Provider<GcmClient> gcmClientProvider,
                                         Provider<Session> sessionProvider,
                                         Provider<Config> configProvider,
                                         Provider<SessionController> sessionControllerProvider,
                                         Provider<IsFrontParams> isFrontParamsProvider,
                                         Provider<JsonApi> jsonApiProvider,
                                         Provider<PushApiClient> pushApiClientProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
        this.gcmClientProvider = gcmClientProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.isFrontParamsProvider = isFrontParamsProvider;
        this.jsonApiProvider = jsonApiProvider;
        this.pushApiClientProvider = pushApiClientProvider;
    }

    @Override
    public IsFrontLoginPresenter get() {
        // The arguments follow the presenter constructor's order. Since all nine parameter types
        // differ, a wrong order fails to compile.
        return newInstance(
            apiProvider.get(),
            storeProvider.get(),
            gcmClientProvider.get(),
            sessionProvider.get(),
            configProvider.get(),
            sessionControllerProvider.get(),
            isFrontParamsProvider.get(),
            jsonApiProvider.get(),
            pushApiClientProvider.get()
        );
    }

    /**
     * Static equivalent of the constructor, taking the same providers in the same order.
     */
    public static IsFrontLoginPresenter_Factory create(Provider<IsFrontApi> apiProvider,
                                                       Provider<Store> storeProvider,
                                                       Provider<GcmClient> gcmClientProvider,
                                                       Provider<Session> sessionProvider,
                                                       Provider<Config> configProvider,
                                                       Provider<SessionController> sessionControllerProvider,
                                                       Provider<IsFrontParams> isFrontParamsProvider,
                                                       Provider<JsonApi> jsonApiProvider,
                                                       Provider<PushApiClient> pushApiClientProvider) {
        return new IsFrontLoginPresenter_Factory(
            apiProvider,
            storeProvider,
            gcmClientProvider,
            sessionProvider,
            configProvider,
            sessionControllerProvider,
            isFrontParamsProvider,
            jsonApiProvider,
            pushApiClientProvider
        );
    }

    /**
     * Builds a presenter directly from resolved values, with the same argument order as
     * IsFrontLoginPresenter's constructor.
     */
    public static IsFrontLoginPresenter newInstance(IsFrontApi api, Store store, GcmClient gcmClient,
                                                    Session session, Config config,
                                                    SessionController sessionController, IsFrontParams params,
                                                    JsonApi jsonApi, PushApiClient pushApiClient) {
        return new IsFrontLoginPresenter(api, store, gcmClient, session, config, sessionController, params, jsonApi, pushApiClient);
    }
}
