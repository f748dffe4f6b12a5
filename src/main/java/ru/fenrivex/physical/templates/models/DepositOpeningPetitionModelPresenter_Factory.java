/*
 * Dagger factory that builds DepositOpeningPetitionModelPresenter from a JsonApi provider. get
 * asks the provider for a JsonApi and passes it to newInstance, and create is the static entry
 * point that wraps a provider in a new factory.
 */
package ru.fenrivex.physical.templates.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

public final class DepositOpeningPetitionModelPresenter_Factory implements Factory<DepositOpeningPetitionModelPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  public DepositOpeningPetitionModelPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public DepositOpeningPetitionModelPresenter get() {
    // Each call constructs a new presenter; the factory itself keeps no instance between calls.
    return newInstance(jsonApiProvider.get());
  }

  public static DepositOpeningPetitionModelPresenter_Factory create(
      Provider<JsonApi> jsonApiProvider) {
    return new DepositOpeningPetitionModelPresenter_Factory(jsonApiProvider);
  }

  public static DepositOpeningPetitionModelPresenter newInstance(JsonApi jsonApi) {
    return new DepositOpeningPetitionModelPresenter(jsonApi);
  }
}
