/*
 * Builds OpenDepositViewPresenter objects for Dagger. get() takes a JsonApi from the provider and
 * passes it to newInstance, so every call returns a new presenter. create wraps a provider in a
 * factory.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

public final class OpenDepositViewPresenter_Factory implements Factory<OpenDepositViewPresenter> {
	private final Provider<JsonApi> jsonApiProvider;

	public OpenDepositViewPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
		this.jsonApiProvider = jsonApiProvider;
	}

	@Override
	public OpenDepositViewPresenter get() {
		return newInstance(jsonApiProvider.get());
	}

	public static OpenDepositViewPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
		return new OpenDepositViewPresenter_Factory(jsonApiProvider);
	}

	public static OpenDepositViewPresenter newInstance(JsonApi jsonApi) {
		return new OpenDepositViewPresenter(jsonApi);
	}
}
