/*
 * Sets Session and Config on any message screen from two providers. The activity's onCreate calls
 * it through the base type, so subclasses get their own fields from a separate injector.
 */
package ru.fenrivex.physical.ui.main.messaging;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;

/**
 * Dagger field injector for AbstractMessageActivity. The static setters write the fields directly,
 * so the session and config fields must stay non-private and visible from this package.
 */
public final class AbstractMessageActivity_MembersInjector implements MembersInjector<AbstractMessageActivity> {
  private final Provider<Session> sessionProvider;

  private final Provider<Config> configProvider;

  public AbstractMessageActivity_MembersInjector(Provider<Session> sessionProvider, Provider<Config> configProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  /**
   * Same as calling the constructor.
   */
  public static MembersInjector<AbstractMessageActivity> create(Provider<Session> sessionProvider, Provider<Config> configProvider) {
    return new AbstractMessageActivity_MembersInjector(sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(AbstractMessageActivity instance) {
    injectSession(instance, sessionProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectSession(AbstractMessageActivity instance, Session session) {
    instance.session = session;
  }

  public static void injectConfig(AbstractMessageActivity instance, Config config) {
    instance.config = config;
  }
}
