/*
 * Dagger factory for ExternalTransferPresenter. It keeps one provider per constructor argument;
 * each get() reads both providers again and builds a new presenter through newInstance, so every
 * call returns a fresh instance.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;

@SuppressWarnings("unchecked")
public final class ExternalTransferPresenter_Factory implements Factory<ExternalTransferPresenter> {
  private final Provider<IsFrontApi> apiProvider;
  private final Provider<Session> sessionProvider;

  public ExternalTransferPresenter_Factory(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ExternalTransferPresenter get() {
    // Arguments follow the constructor order: api first, then session.
    return
        newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static ExternalTransferPresenter_Factory create(
      Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider) {
    return new ExternalTransferPresenter_Factory(apiProvider, sessionProvider);
  }

  /**
   * Calls the constructor directly, so a presenter can be built without providers.
   */
  public static ExternalTransferPresenter newInstance(IsFrontApi api, Session session) {
    return new ExternalTransferPresenter(api, session);
  }
}
