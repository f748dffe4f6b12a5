package ru.fenrivex.physical.ui.main.payments.search.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for BankTemplateCategoryActivity. The static setters write the fields
 * directly, so the presenter field must stay non-private and visible from this package.
 */
public final class BankTemplateCategoryActivity_MembersInjector implements MembersInjector<BankTemplateCategoryActivity> {
  private final Provider<BankTemplateCategoryActivityPresenter> presenterProvider;

  public BankTemplateCategoryActivity_MembersInjector(Provider<BankTemplateCategoryActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankTemplateCategoryActivity> create(Provider<BankTemplateCategoryActivityPresenter> presenterProvider) {
    return new BankTemplateCategoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankTemplateCategoryActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BankTemplateCategoryActivity instance, BankTemplateCategoryActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
