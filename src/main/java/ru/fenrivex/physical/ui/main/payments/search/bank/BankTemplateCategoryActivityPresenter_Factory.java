/*
 * Supplies BankTemplateCategoryActivityPresenter instances for dependency injection, taking a
 * Session and IsFrontParams from their providers each time get is called.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.params.IsFrontParams;

public final class BankTemplateCategoryActivityPresenter_Factory implements Factory<BankTemplateCategoryActivityPresenter> {
  private final Provider<Session> sessionProvider;

  private final Provider<IsFrontParams> isFrontParamsProvider;

  public BankTemplateCategoryActivityPresenter_Factory(
      Provider<Session> sessionProvider, Provider<IsFrontParams> isFrontParamsProvider) {
    this.sessionProvider = sessionProvider;
    this.isFrontParamsProvider = isFrontParamsProvider;
  }

  @Override
  public BankTemplateCategoryActivityPresenter get() {
    // The providers are asked again on every get, so whether presenters share a session or params
    // depends on how those providers are scoped.
    return newInstance(sessionProvider.get(), isFrontParamsProvider.get());
  }

  public static BankTemplateCategoryActivityPresenter_Factory create(
      Provider<Session> sessionProvider, Provider<IsFrontParams> isFrontParamsProvider) {
    return new BankTemplateCategoryActivityPresenter_Factory(sessionProvider, isFrontParamsProvider);
  }

  /**
   * Builds a presenter straight from given values, without going through the provider fields used
   * by get.
   */
  public static BankTemplateCategoryActivityPresenter newInstance(Session session,
      IsFrontParams isFrontParams) {
    return new BankTemplateCategoryActivityPresenter(session, isFrontParams);
  }
}
