/*
 * Lets Dagger set LombardTemplateFragment's package-private presenter field. injectMembers asks
 * the stored provider for a presenter on each call and passes it to the static injectPresenter,
 * which just assigns the field. create only wraps the provider.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LombardTemplateFragment_MembersInjector implements MembersInjector<LombardTemplateFragment> {
  private final Provider<LombardTemplatePresenter> presenterProvider;

  public LombardTemplateFragment_MembersInjector(
      Provider<LombardTemplatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LombardTemplateFragment> create(
      Provider<LombardTemplatePresenter> presenterProvider) {
    return new LombardTemplateFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LombardTemplateFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, it can assign the field without going through a provider.
   */
  public static void injectPresenter(
      LombardTemplateFragment instance, LombardTemplatePresenter presenter) {
    instance.presenter = presenter;
  }
}
