/*
 * Dagger members injector that sets the activity's presenter field from a provider. Each
 * injectMembers call asks the provider again, so whether instances are shared depends on the
 * provider's scope. injectPresenter writes the package-private field directly, which is why that
 * field cannot be private.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloseDepositViewActivity_MembersInjector implements MembersInjector<CloseDepositViewActivity> {
  private final Provider<CloseDepositViewPresenter> presenterProvider;

  public CloseDepositViewActivity_MembersInjector(
      Provider<CloseDepositViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloseDepositViewActivity> create(
      Provider<CloseDepositViewPresenter> presenterProvider) {
    return new CloseDepositViewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CloseDepositViewActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CloseDepositViewActivity instance,
      CloseDepositViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
