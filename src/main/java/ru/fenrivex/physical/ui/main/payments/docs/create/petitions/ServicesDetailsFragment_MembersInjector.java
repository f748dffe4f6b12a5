/*
 * Gives a ServicesDetailsFragment its presenter: injectMembers asks the provider held since
 * construction for one ServicesDetailsPresenter, and injectPresenter assigns it to the fragment's
 * field.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicesDetailsFragment_MembersInjector implements MembersInjector<ServicesDetailsFragment> {
  private final Provider<ServicesDetailsPresenter> presenterProvider;

  public ServicesDetailsFragment_MembersInjector(Provider<ServicesDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ServicesDetailsFragment> create(Provider<ServicesDetailsPresenter> presenterProvider) {
    return new ServicesDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ServicesDetailsFragment instance) {
    // A fragment injected twice triggers a second get call, and its field then holds whatever that
    // call returned.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ServicesDetailsFragment instance, ServicesDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
