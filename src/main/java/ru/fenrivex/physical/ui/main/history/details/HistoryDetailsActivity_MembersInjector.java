/*
 * Dagger member injector that sets the presenter field on the history details activity, taking the
 * instance from a provider at injection time.
 */
package ru.fenrivex.physical.ui.main.history.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryDetailsActivity_MembersInjector implements MembersInjector<HistoryDetailsActivity> {
  private final Provider<HistoryDetailsActivityPresenter> presenterProvider;

  public HistoryDetailsActivity_MembersInjector(
      Provider<HistoryDetailsActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryDetailsActivity> create(
      Provider<HistoryDetailsActivityPresenter> presenterProvider) {
    return new HistoryDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryDetailsActivity instance) {
    // Gets a presenter from the provider on each injection, so injecting twice may replace the
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HistoryDetailsActivity instance,
      HistoryDetailsActivityPresenter presenter) {
    // Writes the field directly, which means the activity's presenter field must be visible inside
    // this package.
    instance.presenter = presenter;
  }
}
