/*
 * Supplies SbpBankSettingsPresenter instances to Dagger's object graph. The four providers are
 * held from construction onward. get resolves each provider and passes the results to newInstance,
 * which calls the presenter's constructor. create is a static entry point for wiring providers,
 * and newInstance is one for building with instances already in hand.
 */
package ru.fenrivex.physical.ui.sbp;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

/**
 * Builds SbpBankSettingsPresenter from providers of the API, the session, the JSON API and the
 * server parameters.
 */
@SuppressWarnings("unchecked")
public final class SbpBankSettingsPresenter_Factory implements Factory<SbpBankSettingsPresenter> {
  /**
   * The providers are kept unresolved, so nothing is fetched until get runs and each get sees
   * whatever the providers hand out at that moment.
   */
  private final Provider<IsFrontApi> apiProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<JsonApi> jsonApiProvider;
  private final Provider<IsFrontParams> isFrontParamsProvider;

  public SbpBankSettingsPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.jsonApiProvider = jsonApiProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  /**
   * Every call creates a new presenter and reads the providers again. Nothing is cached here.
   */
  @Override
  public SbpBankSettingsPresenter get() {
    // Java evaluates arguments left to right, so the API provider is asked first and the
    // parameters provider last.
    return newInstance(apiProvider.get(), sessionProvider.get(), jsonApiProvider.get(),
        isFrontParamsProvider.get());
  }

  public static SbpBankSettingsPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider,
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    return new SbpBankSettingsPresenter_Factory(apiProvider, sessionProvider, jsonApiProvider,
        isFrontParamsProvider);
  }

  /**
   * Skips the providers entirely: the caller supplies each dependency, and no null check is made
   * here.
   */
  public static SbpBankSettingsPresenter newInstance(IsFrontApi api, Session session,
      JsonApi jsonApi, IsFrontParams isFrontParams) {
    return new SbpBankSettingsPresenter(api, session, jsonApi, isFrontParams);
  }
}
