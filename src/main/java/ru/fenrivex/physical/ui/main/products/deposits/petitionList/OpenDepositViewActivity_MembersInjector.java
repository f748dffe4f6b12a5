/*
 * Sets the presenter field of an OpenDepositViewActivity. injectMembers takes a presenter from the
 * provider on each call and hands it to injectPresenter, which writes the field directly. create
 * wraps a provider in a new injector.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenDepositViewActivity_MembersInjector implements MembersInjector<OpenDepositViewActivity> {
	private final Provider<OpenDepositViewPresenter> presenterProvider;

	public OpenDepositViewActivity_MembersInjector(Provider<OpenDepositViewPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<OpenDepositViewActivity> create(Provider<OpenDepositViewPresenter> presenterProvider) {
		return new OpenDepositViewActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(OpenDepositViewActivity instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	public static void injectPresenter(OpenDepositViewActivity instance, OpenDepositViewPresenter presenter) {
		// The field is package-private, so this class in the same package can assign it without a
		// setter.
		instance.presenter = presenter;
	}
}
