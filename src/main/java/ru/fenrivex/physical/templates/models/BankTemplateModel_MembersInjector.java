/*
 * Dagger members injector that fills the presenter field of BankTemplateModel. injectMembers takes
 * a presenter from the provider on each call and passes it to injectPresenter, which casts the
 * Object argument to BankTemplateModelPresenter and assigns it; an argument of any other type
 * fails with a ClassCastException.
 */
package ru.fenrivex.physical.templates.models;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BankTemplateModel_MembersInjector implements MembersInjector<BankTemplateModel> {

  private final Provider<BankTemplateModelPresenter> presenterProvider;

  public BankTemplateModel_MembersInjector(Provider<BankTemplateModelPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BankTemplateModel> create(
      Provider<BankTemplateModelPresenter> presenterProvider) {
    return new BankTemplateModel_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BankTemplateModel instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BankTemplateModel instance, Object presenter) {
    instance.presenter = (BankTemplateModelPresenter) presenter;
  }
}
