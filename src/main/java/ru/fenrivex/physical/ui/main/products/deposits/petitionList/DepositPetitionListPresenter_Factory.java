/*
 * Builds DepositPetitionListPresenter objects for Dagger. get() takes a JsonApi from the provider
 * and passes it to newInstance, so every call returns a new presenter. create wraps a provider in
 * a factory.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.isfront.apijson.JsonApi;

public final class DepositPetitionListPresenter_Factory implements Factory<DepositPetitionListPresenter> {
	private final Provider<JsonApi> jsonApiProvider;

	public DepositPetitionListPresenter_Factory(Provider<JsonApi> jsonApiProvider) {
		this.jsonApiProvider = jsonApiProvider;
	}

	@Override
	public DepositPetitionListPresenter get() {
		return newInstance(jsonApiProvider.get());
	}

	public static DepositPetitionListPresenter_Factory create(Provider<JsonApi> jsonApiProvider) {
		return new DepositPetitionListPresenter_Factory(jsonApiProvider);
	}

	public static DepositPetitionListPresenter newInstance(JsonApi jsonApi) {
		return new DepositPetitionListPresenter(jsonApi);
	}
}
