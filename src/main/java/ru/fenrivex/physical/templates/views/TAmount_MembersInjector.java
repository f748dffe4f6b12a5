/*
 * Sets TAmount's InputMethodManager field from a provider: injectMembers asks the provider for a
 * value on each call and hands it to injectImm.
 */
package ru.fenrivex.physical.templates.views;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes TAmount's package-private imm field directly.
 */
public final class TAmount_MembersInjector implements MembersInjector<TAmount> {
  private final Provider<InputMethodManager> immProvider;

  public TAmount_MembersInjector(Provider<InputMethodManager> immProvider) {
    this.immProvider = immProvider;
  }

  public static MembersInjector<TAmount> create(Provider<InputMethodManager> immProvider) {
    return new TAmount_MembersInjector(immProvider);
  }

  @Override
  public void injectMembers(TAmount instance) {
    injectImm(instance, immProvider.get());
  }

  public static void injectImm(TAmount instance, InputMethodManager imm) {
    // Direct field write, so the field must stay visible within this package.
    instance.imm = imm;
  }
}
