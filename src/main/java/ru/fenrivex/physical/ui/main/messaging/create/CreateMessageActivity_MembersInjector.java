package ru.fenrivex.physical.ui.main.messaging.create;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for CreateMessageActivity. The static setters write the fields directly, so
 * the presenter field must stay non-private and visible from this package.
 */
public final class CreateMessageActivity_MembersInjector implements MembersInjector<CreateMessageActivity> {
  private final Provider<CreateMessageActivityPresenter> presenterProvider;

  public CreateMessageActivity_MembersInjector(Provider<CreateMessageActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CreateMessageActivity> create(Provider<CreateMessageActivityPresenter> presenterProvider) {
    return new CreateMessageActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CreateMessageActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreateMessageActivity instance, CreateMessageActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
