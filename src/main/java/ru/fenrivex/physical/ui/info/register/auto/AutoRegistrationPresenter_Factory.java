/*
 * Supplies AutoRegistrationPresenter instances for Dagger. get draws a JsonApi and an
 * IsFrontParams from their providers on each call and passes them through newInstance to the
 * package-private constructor. create only wraps the two providers; nothing is built until get is
 * called, and no instance is cached here.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

public final class AutoRegistrationPresenter_Factory implements Factory<AutoRegistrationPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  private final Provider<IsFrontParams> isparamsProvider;

  public AutoRegistrationPresenter_Factory(Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isparamsProvider) {
    this.jsonApiProvider = jsonApiProvider;
    this.isparamsProvider = isparamsProvider;
  }

  @Override
  public AutoRegistrationPresenter get() {
    return newInstance(jsonApiProvider.get(), isparamsProvider.get());
  }

  public static AutoRegistrationPresenter_Factory create(Provider<JsonApi> jsonApiProvider,
      Provider<IsFrontParams> isparamsProvider) {
    return new AutoRegistrationPresenter_Factory(jsonApiProvider, isparamsProvider);
  }

  public static AutoRegistrationPresenter newInstance(JsonApi jsonApi, IsFrontParams isparams) {
    return new AutoRegistrationPresenter(jsonApi, isparams);
  }
}
