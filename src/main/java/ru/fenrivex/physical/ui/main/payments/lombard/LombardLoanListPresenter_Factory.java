/*
 * Builds presenters for dependency injection. get pulls an API client and a session from their
 * providers at call time and passes them to the presenter constructor, so each get returns a new
 * presenter.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.isfront.api.IsFrontApi;

public final class LombardLoanListPresenter_Factory
		implements Factory<LombardLoanListPresenter> {
	private final Provider<IsFrontApi> apiProvider;

	private final Provider<Session> sessionProvider;

	public LombardLoanListPresenter_Factory(Provider<IsFrontApi> apiProvider,
																					Provider<Session> sessionProvider) {
		this.apiProvider = apiProvider;
		this.sessionProvider = sessionProvider;
	}

	@Override
	public LombardLoanListPresenter get() {
		return newInstance(apiProvider.get(), sessionProvider.get());
	}

	public static LombardLoanListPresenter_Factory create(Provider<IsFrontApi> apiProvider,
																												Provider<Session> sessionProvider) {
		return new LombardLoanListPresenter_Factory(apiProvider, sessionProvider);
	}

	/**
	 * A static path that builds a presenter from ready values without going through providers.
	 */
	public static LombardLoanListPresenter newInstance(IsFrontApi api, Session session) {
		return new LombardLoanListPresenter(api, session);
	}
}
