/*
 * Sets the presenter field of a SbpBankSettingsFragment from a Provider; each injectMembers call
 * asks the provider for a presenter and stores it.
 */
package ru.fenrivex.physical.ui.sbp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SbpBankSettingsFragment_MembersInjector implements MembersInjector<SbpBankSettingsFragment> {
    private final Provider<SbpBankSettingsPresenter> presenterProvider;

    public SbpBankSettingsFragment_MembersInjector(Provider<SbpBankSettingsPresenter> presenterProvider) {  
      this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SbpBankSettingsFragment> create(Provider<SbpBankSettingsPresenter> presenterProvider) {
      return new SbpBankSettingsFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SbpBankSettingsFragment instance) {
        // A fresh get is made per injection; whether it returns a shared instance depends on the
        // provider.
        injectPresenter(instance, presenterProvider.get());
    }
    
    /**
     * The parameter is Object and is cast, so a presenter of the wrong type fails with
     * ClassCastException at injection.
     */
    public static void injectPresenter(SbpBankSettingsFragment instance, Object presenter) {
      instance.presenter = (SbpBankSettingsPresenter) presenter;
    }
}
