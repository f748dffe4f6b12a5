/*
 * Fills the injected fields of the registration activity from two providers. injectMembers asks
 * each provider once per call, presenter first and then store, and writes the results straight
 * into the package-visible fields. The static helpers let either field be set on its own.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NtfsRegistrationActivity_MembersInjector implements MembersInjector<NtfsRegistrationActivity> {
  private final Provider<NtfsRegistrationPresenter> presenterProvider;

  private final Provider<NtfsStore> storeProvider;

  public NtfsRegistrationActivity_MembersInjector(Provider<NtfsRegistrationPresenter> presenterProvider,
      Provider<NtfsStore> storeProvider) {
    this.presenterProvider = presenterProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<NtfsRegistrationActivity> create(
      Provider<NtfsRegistrationPresenter> presenterProvider, Provider<NtfsStore> storeProvider) {
    return new NtfsRegistrationActivity_MembersInjector(presenterProvider, storeProvider);
  }

  @Override
  public void injectMembers(NtfsRegistrationActivity instance) {
    // Each call asks the provider again; whether that yields a new presenter depends on the
    // provider.
    injectPresenter(instance, presenterProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectPresenter(NtfsRegistrationActivity instance,
      NtfsRegistrationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectStore(NtfsRegistrationActivity instance, NtfsStore store) {
    instance.store = store;
  }
}
