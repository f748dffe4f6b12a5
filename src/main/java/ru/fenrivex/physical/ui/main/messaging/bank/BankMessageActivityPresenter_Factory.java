/*
 * Builds BankMessageActivityPresenter instances for dependency injection from three providers, one
 * each for the context, the API and the store.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;

public final class BankMessageActivityPresenter_Factory implements Factory<BankMessageActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<IsFrontApi> apiProvider;

  private final Provider<Store> storeProvider;

  public BankMessageActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider, Provider<Store> storeProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Asks each provider for a value on every call, so each call yields a new presenter; whether the
   * dependencies themselves are shared depends on the providers.
   */
  @Override
  public BankMessageActivityPresenter get() {
    return newInstance(contextProvider.get(), apiProvider.get(), storeProvider.get());
  }

  /**
   * Static entry point that only stores the providers, without reading any of them.
   */
  public static BankMessageActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<IsFrontApi> apiProvider, Provider<Store> storeProvider) {
    return new BankMessageActivityPresenter_Factory(contextProvider, apiProvider, storeProvider);
  }

  /**
   * Direct constructor call with ready values, used by get once the providers have been read.
   */
  public static BankMessageActivityPresenter newInstance(Context context, IsFrontApi api,
      Store store) {
    return new BankMessageActivityPresenter(context, api, store);
  }
}
