package ru.fenrivex.physical.ui.login.isfront;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.utils.Store;

/**
 * Dagger members injector that fills IsFrontLoginFragment's presenter and store fields. The fields
 * must stay non-private for the direct assignments.
 */
public final class IsFrontLoginFragment_MembersInjector implements MembersInjector<IsFrontLoginFragment> {
  private final Provider<IsFrontLoginPresenter> presenterProvider;

  private final Provider<Store> storeProvider;

  public IsFrontLoginFragment_MembersInjector(
      Provider<IsFrontLoginPresenter> presenterProvider,
      Provider<Store> storeProvider) {
    this.presenterProvider = presenterProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<IsFrontLoginFragment> create(
      Provider<IsFrontLoginPresenter> presenterProvider,
      Provider<Store> storeProvider) {
    return new IsFrontLoginFragment_MembersInjector(presenterProvider, storeProvider);
  }

  @Override
  public void injectMembers(IsFrontLoginFragment instance) {
    // Each call takes a new get() from every provider, in the order presenter, store.
    injectPresenter(instance, presenterProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectPresenter(IsFrontLoginFragment instance, IsFrontLoginPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectStore(IsFrontLoginFragment instance, Store store) {
    instance.store = store;
  }
}
