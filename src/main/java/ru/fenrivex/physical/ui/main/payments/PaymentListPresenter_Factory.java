/*
 * Creates PaymentListPresenter instances for dependency injection by holding one Provider per
 * constructor argument. On each get() it asks every provider for a current instance and passes
 * them to newInstance. create builds the factory from providers, while newInstance builds the
 * presenter directly from ready values, so both paths share one constructor call.
 */
package ru.fenrivex.physical.ui.main.payments;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class PaymentListPresenter_Factory implements Factory<PaymentListPresenter> {
  private final Provider<Session> sessionProvider;

  private final Provider<Store> storeProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  private final Provider<JsonApi> jsonApiProvider;

  public PaymentListPresenter_Factory(Provider<Session> sessionProvider,
      Provider<Store> storeProvider, Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider) {
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public PaymentListPresenter get() {
    return newInstance(
        sessionProvider.get(),
        storeProvider.get(),
        isFrontParamsProvider.get(),
        jsonApiProvider.get());
  }

  public static PaymentListPresenter_Factory create(Provider<Session> sessionProvider,
      Provider<Store> storeProvider, Provider<IsFrontParams> isFrontParamsProvider,
      Provider<JsonApi> jsonApiProvider) {
    return new PaymentListPresenter_Factory(sessionProvider, storeProvider, isFrontParamsProvider, jsonApiProvider);
  }

  /**
   * Argument order must match the presenter's constructor.
   */
  public static PaymentListPresenter newInstance(Session session, Store store,
      IsFrontParams isFrontParams, JsonApi jsonApi) {
    return new PaymentListPresenter(session, store, isFrontParams, jsonApi);
  }
}
