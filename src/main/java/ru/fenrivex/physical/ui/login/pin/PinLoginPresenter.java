/*
 * Runs a PIN login: the stored PIN cipher is read and decrypted with the entered PIN and the
 * device id, and the key is sent to the shared mkey login flow. On success, the payment sign
 * method is set to "sms" and the stored failed-attempt count is reset to zero. On failure, server
 * errors are sorted into a full PIN reset or a counted retry.
 */
package ru.fenrivex.physical.ui.login.pin;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.login.base.AbstractMkeyLoginPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.crypto.CipherBundle;
import ru.isfront.crypto.CryptographyHelper;

import rx.Subscription;

public class PinLoginPresenter extends AbstractMkeyLoginPresenter<PinLoginFragment> {
  /**
   * Failed PIN attempts allowed before PIN and fingerprint login are both switched off.
   */
  private static final int MAX_PIN_ATTEMPTS = 3;

  @Inject
  public PinLoginPresenter(IsFrontApi api, Session session, Store store, GcmClient gcmClient,
                           Config config, SessionController sessionController, IsFrontParams isFrontParams,
                           JsonApi jsonApi, PushApiClient pushApiClient) {
    super(api, store, gcmClient, session, config, sessionController, isFrontParams, jsonApi, pushApiClient);
  }

  /**
   * Each emitted login result first updates the session's payment sign method, then clears the
   * attempt counter. The returned Subscription belongs to the caller.
   */
  public Subscription login(String pin) {
    return store.readPinCipher()
      .map(cipher -> decodeKey(pin, cipher))
      .flatMap(key -> performLogin(key, "mkey"))
      .doOnNext(i -> session.setPaymentSignMethod("sms"))
      .doOnNext(i -> store.setPinAttemptsCount(0))
      .subscribe(new AbstractMkeyLoginPresenter<PinLoginFragment>.MkeyLoginSub() {
        @Override public void onError(Throwable e) {
          PinLoginFragment view = getView();
          if (view == null) {
            reportError(e);
          } else if (e instanceof PmException) {
            PmException pe = (PmException) e;
            if (pe.is("LOGON_FAILURE")) {
              disableMkeyAuth();
              view.onPinReset();
              reportError(e);
            } else if (pe.is("MKEY_ERROR")) {
              int pinAttemptsNumber = store.getPinAttemptsCount();
              int newAttemptsNumber = pinAttemptsNumber + 1;
              // Example: a stored count of 2 gives 3, which equals the limit, so mkey auth is
              // switched off and the view resets instead of storing the count.
              if (newAttemptsNumber == MAX_PIN_ATTEMPTS) {
                disableMkeyAuth();
                view.onPinReset();
              } else {
                store.setPinAttemptsCount(newAttemptsNumber);
                view.onPinError();
              }
              reportError(e);
            } else {
              super.onError(e);
            }
          } else {
            super.onError(e);
          }
        }
      });
  }

  /**
   * Switches off both PIN and fingerprint login.
   */
  public void disableMkeyAuth() {
    store.setPinAuthEnabled(false);
    store.setFpAuthEnabled(false);
  }

  public boolean isFpEnabled() {
    return store.isFpAuthEnabled();
  }

  /**
   * Checked exceptions from decryption are wrapped so the map step can throw them, sending them to
   * onError.
   */
  private byte[] decodeKey(String pin, CipherBundle cipher) {
    try {
      return CryptographyHelper.decode(pin, store.getDeviceId(), cipher);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
