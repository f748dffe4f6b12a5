/*
 * Sets the presenter of a BankTemplateFragment from a provider; create and the constructor are two
 * equal ways to build this injector.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BankTemplateFragment_MembersInjector implements MembersInjector<BankTemplateFragment> {
  private final Provider<BankTemplatePresenter> presenterProvider;

  public BankTemplateFragment_MembersInjector(
      Provider<BankTemplatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankTemplateFragment> create(
      Provider<BankTemplatePresenter> presenterProvider) {
    return new BankTemplateFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankTemplateFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Usable on its own to put a chosen presenter into a fragment; the field is assigned directly
   * and so must not become private.
   */
  public static void injectPresenter(
      BankTemplateFragment instance, BankTemplatePresenter presenter) {
    instance.presenter = presenter;
  }
}
