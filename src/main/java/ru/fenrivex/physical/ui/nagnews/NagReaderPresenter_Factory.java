/*
 * create wraps a JsonApi provider for the object graph, and newInstance builds a presenter from a
 * JsonApi already in hand. get() links the two by calling the provider and then newInstance.
 */
package ru.fenrivex.physical.ui.nagnews;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

/**
 * Builds a new NagReaderPresenter on every get() from whatever the provider returns then.
 */
public final class NagReaderPresenter_Factory implements Factory<NagReaderPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  public NagReaderPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public NagReaderPresenter get() {
    // The provider is asked at get() time, not when the factory is created.
    return newInstance(jsonApiProvider.get());
  }

  public static NagReaderPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
    return new NagReaderPresenter_Factory(jsonApiProvider);
  }

  public static NagReaderPresenter newInstance(JsonApi jsonApi) {
    return new NagReaderPresenter(jsonApi);
  }
}
