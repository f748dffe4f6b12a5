/*
 * Dagger members injector that fills the presenter, session and config fields of a
 * DepositOpeningPetitionModel. injectMembers asks each of its three providers for a value and
 * hands it to the matching static inject method, which writes the field directly. The fields must
 * therefore be reachable from this package. The static methods can also be called on their own to
 * set a single field.
 */
package ru.fenrivex.physical.templates.models;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;

public final class DepositOpeningPetitionModel_MembersInjector implements MembersInjector<DepositOpeningPetitionModel> {
  private final Provider<DepositOpeningPetitionModelPresenter> presenterProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Config> configProvider;

  public DepositOpeningPetitionModel_MembersInjector(
      Provider<DepositOpeningPetitionModelPresenter> presenterProvider,
      Provider<Session> sessionProvider, Provider<Config> configProvider) {
    this.presenterProvider = presenterProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<DepositOpeningPetitionModel> create(
      Provider<DepositOpeningPetitionModelPresenter> presenterProvider,
      Provider<Session> sessionProvider, Provider<Config> configProvider) {
    return new DepositOpeningPetitionModel_MembersInjector(presenterProvider, sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(DepositOpeningPetitionModel instance) {
    // Fields are set in the order presenter, session, config, with one get call on each provider
    // per injection.
    injectPresenter(instance, presenterProvider.get());
    injectSession(instance, sessionProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * The parameter is typed Object and cast on assignment, so passing anything other than a
   * DepositOpeningPetitionModelPresenter fails with a ClassCastException.
   */
  public static void injectPresenter(DepositOpeningPetitionModel instance,
      Object presenter) {
    instance.presenter = (DepositOpeningPetitionModelPresenter) presenter;
  }

  public static void injectSession(DepositOpeningPetitionModel instance, Session session) {
    instance.session = session;
  }

  public static void injectConfig(DepositOpeningPetitionModel instance, Config config) {
    instance.config = config;
  }
}
