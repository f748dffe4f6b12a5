/*
 * Injects the Session into a DocumentActivity. injectMembers takes one Session from the provider
 * on each call and passes it to injectSession, which assigns the field directly.
 */
package ru.fenrivex.physical.ui.main.payments.docs;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;

/**
 * Dagger members injector. It writes DocumentActivity's package-private session field directly.
 */
public final class DocumentActivity_MembersInjector implements MembersInjector<DocumentActivity> {
  private final Provider<Session> sessionProvider;

  public DocumentActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<DocumentActivity> create(Provider<Session> sessionProvider) {
    return new DocumentActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(DocumentActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Usable on its own with a Session already in hand; each call overwrites the field.
   */
  public static void injectSession(DocumentActivity instance, Session session) {
    instance.session = session;
  }
}
