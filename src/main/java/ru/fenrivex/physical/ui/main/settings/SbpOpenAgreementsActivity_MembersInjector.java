/*
 * Dagger members injector for SbpOpenAgreementsActivity. On each call, injectMembers pulls a
 * Session from the provider and writes it straight into the package-visible session field, which
 * is why that field cannot be private.
 */
package ru.fenrivex.physical.ui.main.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

public final class SbpOpenAgreementsActivity_MembersInjector implements MembersInjector<SbpOpenAgreementsActivity> {
  private final Provider<Session> sessionProvider;

  public SbpOpenAgreementsActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SbpOpenAgreementsActivity> create(
      Provider<Session> sessionProvider) {
    return new SbpOpenAgreementsActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SbpOpenAgreementsActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * The static form lets a component set the field with a Session it has already resolved.
   */
  public static void injectSession(SbpOpenAgreementsActivity instance, Session session) {
    instance.session = session;
  }
}
