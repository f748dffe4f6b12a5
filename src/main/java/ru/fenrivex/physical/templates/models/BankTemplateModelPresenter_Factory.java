/*
 * Dagger factory for BankTemplateModelPresenter. Each get() asks the provider for a JsonApi and
 * builds a new presenter around it, while create wraps a provider and newInstance builds a
 * presenter directly from a given JsonApi.
 */
package ru.fenrivex.physical.templates.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

@SuppressWarnings("all")
public final class BankTemplateModelPresenter_Factory implements Factory<BankTemplateModelPresenter> {

  private final Provider<JsonApi> jsonApiProvider;

  public BankTemplateModelPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public BankTemplateModelPresenter get() {
    return newInstance(jsonApiProvider.get());
  }

  public static BankTemplateModelPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
    return new BankTemplateModelPresenter_Factory(jsonApiProvider);
  }

  public static BankTemplateModelPresenter newInstance(JsonApi jsonApi) {
    return new BankTemplateModelPresenter(jsonApi);
  }
}
