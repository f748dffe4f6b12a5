/*
 * Sets the presenter field of an AuthDialog through the static injectPresenter. AuthDialog's
 * constructor injects itself and then calls presenter.attach(this) and requestCode, so the field
 * must already be filled when injection returns.
 */
package ru.fenrivex.physical.ui.common.signing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthDialog_MembersInjector implements MembersInjector<AuthDialog> {
  private final Provider<AuthPresenter> presenterProvider;

  public AuthDialog_MembersInjector(Provider<AuthPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthDialog> create(
      Provider<AuthPresenter> presenterProvider) {
    return new AuthDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AuthDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AuthDialog instance, AuthPresenter presenter) {
    // A plain field write with no setter, so the field must not become private.
    instance.presenter = presenter;
  }
}
