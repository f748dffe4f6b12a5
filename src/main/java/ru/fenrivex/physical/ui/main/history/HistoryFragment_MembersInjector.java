/*
 * Dagger members injector for HistoryFragment: it holds one provider per injected field and, on
 * injectMembers, asks each provider for a value and writes it straight into the fragment's field.
 * The static setters can also be called on their own, without a provider.
 */
package ru.fenrivex.physical.ui.main.history;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and inputMethodManager fields of a HistoryFragment from their providers, in that order.
 */
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  /**
   * Queried on every injectMembers call; whether that returns a fresh or shared presenter depends
   * on the binding's scope.
   */
  private final Provider<HistoryPresenter> presenterProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  public HistoryFragment_MembersInjector(
      Provider<HistoryPresenter> presenterProvider,
      Provider<InputMethodManager> inputMethodManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<HistoryPresenter> presenterProvider,
      Provider<InputMethodManager> inputMethodManagerProvider) {
    return new HistoryFragment_MembersInjector(presenterProvider, inputMethodManagerProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // A provider that throws stops injection before inputMethodManager is set.
    injectPresenter(instance, presenterProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in HistoryFragment.
   */
  public static void injectPresenter(HistoryFragment instance, HistoryPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Same direct write as injectPresenter, so this field must also stay non-private.
   */
  public static void injectInputMethodManager(HistoryFragment instance, InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }
}
