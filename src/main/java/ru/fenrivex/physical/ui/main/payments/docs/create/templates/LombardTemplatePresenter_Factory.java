/*
 * Builds LombardTemplatePresenter instances for Dagger from three providers. get asks each
 * provider for its dependency on every call and passes them to newInstance. newInstance calls the
 * constructor directly, so each get returns a new presenter. create just wraps the three
 * providers.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public final class LombardTemplatePresenter_Factory implements Factory<LombardTemplatePresenter> {
  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  public LombardTemplatePresenter_Factory(
      Provider<IsFrontApi> apiProvider, Provider<Session> sessionProvider,
      Provider<IsFrontParams> isFrontParamsProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public LombardTemplatePresenter get() {
    // The providers are read in the same order as the constructor's parameters: the API, then the
    // session, then the params.
    return newInstance(apiProvider.get(), sessionProvider.get(), isFrontParamsProvider.get());
  }

  public static LombardTemplatePresenter_Factory create(Provider<IsFrontApi> apiProvider,
      Provider<Session> sessionProvider, Provider<IsFrontParams> isFrontParamsProvider) {
    return new LombardTemplatePresenter_Factory(apiProvider, sessionProvider, isFrontParamsProvider);
  }

  /**
   * Static, so a caller that already holds the three dependencies can build a presenter without
   * providers.
   */
  public static LombardTemplatePresenter newInstance(IsFrontApi api, Session session,
      IsFrontParams isFrontParams) {
    return new LombardTemplatePresenter(api, session, isFrontParams);
  }
}
