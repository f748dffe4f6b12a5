/*
 * Sets the presenter field on ChangeCredentialsFragment through Dagger's MembersInjector
 * interface. injectMembers asks the Provider for a presenter on each call and passes it to
 * injectPresenter, which writes the package-private field directly. Whether each call gets a new
 * or a shared presenter depends on how the Provider's binding is scoped.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeCredentialsFragment_MembersInjector implements MembersInjector<ChangeCredentialsFragment> {
    private final Provider<ChangeCredentialsPresenter> presenterProvider;

    public ChangeCredentialsFragment_MembersInjector(Provider<ChangeCredentialsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ChangeCredentialsFragment> create(Provider<ChangeCredentialsPresenter> presenterProvider
                                                                    ) {
        return new ChangeCredentialsFragment_MembersInjector(presenterProvider
        );
    }

    @Override
    public void injectMembers(ChangeCredentialsFragment instance) {
        // Gets the presenter from the provider when injection runs, not when this injector is
        // created.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(ChangeCredentialsFragment instance,
                                       ChangeCredentialsPresenter presenter) {
        instance.presenter = presenter;
    }
}
