/*
 * Supplies SbpQrStarterActivity with its Session from a provider: injectMembers asks the provider
 * for a value and passes it to the static injectSession, which assigns the field directly.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of SbpQrStarterActivity, which therefore must not be private.
 */
public final class SbpQrStarterActivity_MembersInjector implements MembersInjector<SbpQrStarterActivity> {
  private final Provider<Session> sessionProvider;

  public SbpQrStarterActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SbpQrStarterActivity> create(Provider<Session> sessionProvider) {
    return new SbpQrStarterActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SbpQrStarterActivity instance) {
    // The provider is asked anew for each injected activity, so the Session each activity gets
    // depends on the provider's binding.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(SbpQrStarterActivity instance, Session session) {
    // The value is stored as returned, with no check.
    instance.session = session;
  }
}
