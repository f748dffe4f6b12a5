package ru.fenrivex.physical.ui.main.questionnaires;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a QuestionaryListActivity from its provider.
 */
public final class QuestionaryListActivity_MembersInjector implements MembersInjector<QuestionaryListActivity> {
  private final Provider<QuestionaryListPresenter> presenterProvider;

  public QuestionaryListActivity_MembersInjector(Provider<QuestionaryListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<QuestionaryListActivity> create(Provider<QuestionaryListPresenter> presenterProvider) {
    return new QuestionaryListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QuestionaryListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in QuestionaryListActivity.
   */
  public static void injectPresenter(QuestionaryListActivity instance, QuestionaryListPresenter presenter) {
    instance.presenter = presenter;
  }
}
