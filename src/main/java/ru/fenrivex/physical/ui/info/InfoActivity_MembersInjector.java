/*
 * Fills InfoActivity's injected fields. Each injectMembers call pulls one value from each of the
 * five providers and writes it straight into the matching field through a static inject method.
 * Because the writes are plain field assignments, nothing here checks for null or controls
 * sharing. Whether a value is new or shared depends on the provider the component passes in.
 */
package ru.fenrivex.physical.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.utils.Store;

/**
 * Dagger members injector that fills InfoActivity's config, store, flavor, presenter and ntfsStore
 * fields. The fields must stay non-private for the direct assignments.
 */
public final class InfoActivity_MembersInjector implements MembersInjector<InfoActivity> {
  /**
   * One provider per injected field, held for the life of this injector and read again on every
   * injectMembers call.
   */
  private final Provider<Config> configProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Flavor> flavorProvider;

  private final Provider<InfoPresenter> presenterProvider;

  private final Provider<NtfsStore> ntfsStoreProvider;

  public InfoActivity_MembersInjector(
      Provider<Config> configProvider,
      Provider<Store> storeProvider,
      Provider<Flavor> flavorProvider,
      Provider<InfoPresenter> presenterProvider,
      Provider<NtfsStore> ntfsStoreProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.flavorProvider = flavorProvider;
    this.presenterProvider = presenterProvider;
    this.ntfsStoreProvider = ntfsStoreProvider;
  }

  /**
   * Only wraps the constructor and keeps the same parameter order, so swapping two providers of
   * the same type would go unnoticed.
   */
  public static MembersInjector<InfoActivity> create(
      Provider<Config> configProvider,
      Provider<Store> storeProvider,
      Provider<Flavor> flavorProvider,
      Provider<InfoPresenter> presenterProvider,
      Provider<NtfsStore> ntfsStoreProvider) {
    return new InfoActivity_MembersInjector(configProvider, storeProvider, flavorProvider, presenterProvider, ntfsStoreProvider);
  }

  @Override
  public void injectMembers(InfoActivity instance) {
    // Each call takes a new get() from every provider, in the order the Dagger graph uses.
    injectConfig(instance, configProvider.get());
    injectStore(instance, storeProvider.get());
    injectFlavor(instance, flavorProvider.get());
    // InfoActivity.onCreate calls presenter.attach right after injection, so a null from this
    // provider fails there rather than here.
    injectPresenter(instance, presenterProvider.get());
    injectNtfsStore(instance, ntfsStoreProvider.get());
  }

  /**
   * Each static inject method can be called on its own with any value; it does a bare field write
   * with no check.
   */
  public static void injectConfig(InfoActivity instance, Config config) {
    instance.config = config;
  }

  public static void injectStore(InfoActivity instance, Store store) {
    instance.store = store;
  }

  public static void injectFlavor(InfoActivity instance, Flavor flavor) {
    instance.flavor = flavor;
  }

  public static void injectPresenter(InfoActivity instance, InfoPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNtfsStore(InfoActivity instance, NtfsStore ntfsStore) {
    instance.ntfsStore = ntfsStore;
  }
}
