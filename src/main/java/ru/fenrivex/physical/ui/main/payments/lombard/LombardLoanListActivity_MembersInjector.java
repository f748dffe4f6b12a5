/*
 * Fills the activity's injected presenter field. Each injectMembers call takes a value from the
 * provider and assigns it directly to the package-visible field.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LombardLoanListActivity_MembersInjector
		implements MembersInjector<LombardLoanListActivity> {
	private final Provider<LombardLoanListPresenter> presenterProvider;

	public LombardLoanListActivity_MembersInjector(Provider<LombardLoanListPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<LombardLoanListActivity> create(
			Provider<LombardLoanListPresenter> presenterProvider) {
		return new LombardLoanListActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(LombardLoanListActivity instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	/**
	 * Being static, it can assign a presenter without an injector instance. It needs the field to
	 * stay non-private.
	 */
	public static void injectPresenter(LombardLoanListActivity instance, LombardLoanListPresenter presenter) {
		instance.presenter = presenter;
	}
}
