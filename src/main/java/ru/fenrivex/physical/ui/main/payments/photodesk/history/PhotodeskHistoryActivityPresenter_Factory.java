/*
 * Dagger factory for the history screen's presenter. get() pulls a session, a store and a database
 * helper from the providers and passes them to newInstance, so sharing follows whatever those
 * providers return. create only wraps the providers. newInstance lets code build a presenter from
 * values it already has.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskDbHelper;
import ru.fenrivex.physical.utils.Store;

/**
 * Builds a new PhotodeskHistoryActivityPresenter on every get(), reading all three providers each
 * time.
 */
public final class PhotodeskHistoryActivityPresenter_Factory implements Factory<PhotodeskHistoryActivityPresenter> {
  private final Provider<Session> sessionProvider;

  private final Provider<Store> storeProvider;

  private final Provider<PhotodeskDbHelper> dbHelperProvider;

  public PhotodeskHistoryActivityPresenter_Factory(Provider<Session> sessionProvider,
      Provider<Store> storeProvider, Provider<PhotodeskDbHelper> dbHelperProvider) {
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public PhotodeskHistoryActivityPresenter get() {
    // The provider order matches newInstance's parameters. Swapping any two of them would not
    // compile, since their types differ.
    return newInstance(sessionProvider.get(), storeProvider.get(), dbHelperProvider.get());
  }

  public static PhotodeskHistoryActivityPresenter_Factory create(Provider<Session> sessionProvider,
      Provider<Store> storeProvider, Provider<PhotodeskDbHelper> dbHelperProvider) {
    return new PhotodeskHistoryActivityPresenter_Factory(sessionProvider, storeProvider, dbHelperProvider);
  }

  /**
   * Arguments in the constructor's order: session, store, Photodesk DB helper.
   */
  public static PhotodeskHistoryActivityPresenter newInstance(Session session, Store store,
      PhotodeskDbHelper dbHelper) {
    return new PhotodeskHistoryActivityPresenter(session, store, dbHelper);
  }
}
