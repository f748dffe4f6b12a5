/*
 * Gives an AutoRegistrationActivity its presenter: the provider passed to create or the
 * constructor is kept, and each injectMembers call takes one presenter from it and assigns it.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoRegistrationActivity_MembersInjector implements MembersInjector<AutoRegistrationActivity> {
  private final Provider<AutoRegistrationPresenter> presenterProvider;

  public AutoRegistrationActivity_MembersInjector(Provider<AutoRegistrationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AutoRegistrationActivity> create(
      Provider<AutoRegistrationPresenter> presenterProvider) {
    return new AutoRegistrationActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AutoRegistrationActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AutoRegistrationActivity instance, AutoRegistrationPresenter presenter) {
    // A plain field write, so the activity's presenter field must not be private and must stay in
    // this package.
    instance.presenter = presenter;
  }
}
