/*
 * Gives SbpaySettingStarterActivity its Session. injectMembers takes one value from the provider
 * per call and hands it to the static injectSession, which writes the field directly. Other code
 * can also call injectSession alone with a Session it already has.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Fills the session field of SbpaySettingStarterActivity, which therefore must not be private.
 */
public final class SbpaySettingStarterActivity_MembersInjector implements MembersInjector<SbpaySettingStarterActivity> {
  private final Provider<Session> sessionProvider;

  public SbpaySettingStarterActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SbpaySettingStarterActivity> create(Provider<Session> sessionProvider) {
    return new SbpaySettingStarterActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SbpaySettingStarterActivity instance) {
    // Each injection makes a separate provider call, so whether activities share one Session
    // depends on the binding.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(SbpaySettingStarterActivity instance, Session session) {
    // Whatever the provider returned is stored without a check.
    instance.session = session;
  }
}
