/*
 * Dagger factory for the closing-view presenter. get builds a new presenter on each call and pulls
 * a JsonApi from its provider each time, while newInstance lets callers pass the api directly.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

public final class CloseDepositViewPresenter_Factory implements Factory<CloseDepositViewPresenter> {
  private final Provider<JsonApi> jsonApiProvider;

  public CloseDepositViewPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
    this.jsonApiProvider = jsonApiProvider;
  }

  @Override
  public CloseDepositViewPresenter get() {
    return newInstance(jsonApiProvider.get());
  }

  public static CloseDepositViewPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
    return new CloseDepositViewPresenter_Factory(jsonApiProvider);
  }

  public static CloseDepositViewPresenter newInstance(JsonApi jsonApi) {
    return new CloseDepositViewPresenter(jsonApi);
  }
}
