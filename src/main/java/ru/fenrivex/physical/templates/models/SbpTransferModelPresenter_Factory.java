package ru.fenrivex.physical.templates.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

/**
 * Dagger factory. The presenter class is package-private, so newInstance hands it out as Object to
 * callers outside this package.
 */
@SuppressWarnings("all")
public final class SbpTransferModelPresenter_Factory implements Factory<SbpTransferModelPresenter> {

  private final Provider<JsonApi> jsonApiProvider;

  public SbpTransferModelPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public SbpTransferModelPresenter get() {
    return new SbpTransferModelPresenter(jsonApiProvider.get());
  }

  public static SbpTransferModelPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
    return new SbpTransferModelPresenter_Factory(jsonApiProvider);
  }

  public static Object newInstance(JsonApi jsonApi) {
    return new SbpTransferModelPresenter(jsonApi);
  }
}
