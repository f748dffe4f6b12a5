/*
 * Creates QrPaymentsListPresenter instances for dependency injection, taking a Session and an
 * IsFrontApi from their providers.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;

public final class QrPaymentsListPresenter_Factory implements Factory<QrPaymentsListPresenter> {
  private final Provider<Session> sessionProvider;

  private final Provider<IsFrontApi> apiProvider;

  public QrPaymentsListPresenter_Factory(
      Provider<Session> sessionProvider, Provider<IsFrontApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public QrPaymentsListPresenter get() {
    // Each call asks both providers again, so whether presenters share a session or api depends on
    // how those providers are scoped.
    return newInstance(sessionProvider.get(), apiProvider.get());
  }

  public static QrPaymentsListPresenter_Factory create(
      Provider<Session> sessionProvider, Provider<IsFrontApi> apiProvider) {
    return new QrPaymentsListPresenter_Factory(sessionProvider, apiProvider);
  }

  /**
   * Builds a presenter from ready values without a factory instance; the package-private
   * constructor is reachable because this class is in the same package.
   */
  public static QrPaymentsListPresenter newInstance(Session session, IsFrontApi api) {
    return new QrPaymentsListPresenter(session, api);
  }
}
