/*
 * Supplies SbpTransferPresenter instances through the dagger Factory contract. The four providers
 * are stored at construction, and each get call asks every provider for a value and passes them,
 * in constructor order, to newInstance.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class SbpTransferPresenter_Factory implements Factory<SbpTransferPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<IsFrontApi> isFrontApiProvider;

  public SbpTransferPresenter_Factory(
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<Session> sessionProvider,
      Provider<IsFrontApi> isFrontApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.sessionProvider = sessionProvider;
    this.isFrontApiProvider = isFrontApiProvider;
  }

  @Override
  public SbpTransferPresenter get() {
    return newInstance(
        jsonApiProvider.get(),
        isFrontParamsProvider.get(),
        sessionProvider.get(),
        isFrontApiProvider.get());
  }

  /**
   * Only wraps the four providers; none of them is queried until get is called.
   */
  public static SbpTransferPresenter_Factory create(
      Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isFrontParamsProvider,
      Provider<Session> sessionProvider,
      Provider<IsFrontApi> isFrontApiProvider) {
    return new SbpTransferPresenter_Factory(
        jsonApiProvider, isFrontParamsProvider, sessionProvider, isFrontApiProvider);
  }

  /**
   * Builds the presenter directly from ready values, keeping the constructor's argument order:
   * jsonApi, isFrontParams, session, isFrontApi.
   */
  public static SbpTransferPresenter newInstance(
      JsonApi jsonApi, IsFrontParams isFrontParams, Session session, IsFrontApi isFrontApi) {
    return new SbpTransferPresenter(jsonApi, isFrontParams, session, isFrontApi);
  }
}
