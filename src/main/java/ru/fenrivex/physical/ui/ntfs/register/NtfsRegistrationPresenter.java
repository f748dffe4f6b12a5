/*
 * Drives registration of this device with the push server. startRegistrationProcess loads the
 * candidate phones and either registers the single one directly or hands the list to the activity.
 * registerDevice runs one chain off the main thread: messaging token, disabling earlier devices,
 * API token, a fresh EC key pair, server registration, an ECDH and HKDF derived key, and a signed
 * challenge confirmation. Topic subscription and a first message fetch follow. The derived key's
 * hex and hash are saved to the store partway through; the enabled flag is set only after
 * confirmation and cleared on any error.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import androidx.core.util.Pair;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.inject.Inject;

import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.gcm.HkdfUtils;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.NtfsUtils;
import ru.infosysco.push.PushApiClient;
import ru.infosysco.push.PushApiUtils;
import ru.infosysco.push.dto.RegisterDeviceV3Response;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class NtfsRegistrationPresenter extends Presenter<NtfsRegistrationActivity> {
    /**
     * Changing this string changes every derived key, and with it the device id and challenge
     * signature.
     */
    private static final String HKDF_INFO = "PUSH registration";

    private final IsFrontApi api;
    private final JsonApi jsonApi;
    private final GcmClient gcmClient;
    private final NotificationsDbHelper dbHelper;
    private final NtfsStore store;
    private final PushApiClient pushApiClient;
    private final PushTopicService pushTopicService;

    /**
     * Only stores its dependencies; no network or crypto work happens until a method is called.
     */
    @Inject
    public NtfsRegistrationPresenter(IsFrontApi api, JsonApi jsonApi, GcmClient gcmClient, NotificationsDbHelper dbHelper, NtfsStore store, PushApiClient pushApiClient, PushTopicService pushTopicService) {
        this.api = api;
        this.jsonApi = jsonApi;
        this.gcmClient = gcmClient;
        this.dbHelper = dbHelper;
        this.store = store;
        this.pushApiClient = pushApiClient;
        this.pushTopicService = pushTopicService;
    }

    Subscription startRegistrationProcess() {
        return jsonApi.getCryptoPhones()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<List<String>>() {
                    @Override
                    protected void callOnNext(NtfsRegistrationActivity ui, List<String> phones) {
                        // Exactly one phone skips the picker; a null, empty or multi-item list
                        // goes to the activity as it is.
                        if (phones != null && phones.size() == 1) {
                            registerDevice(phones.get(0));
                        } else {
                            ui.onPhonesReceived(phones);
                        }
                    }
                });
    }

    Subscription registerDevice(final String phone) {
        // Removes every plus sign in the string, e.g. "+123" becomes "123".
        final String phoneNumber = phone.replace("+", "");
        // Each step starts only after the previous one emits, and an error at any step skips the
        // rest and reaches callOnError. An error from disable-all is replaced by a value, so that
        // step does not stop the chain; the fixed delay then runs before the API token is
        // requested.
        return gcmClient.getToken()
                // disable all previously registered push devices and wait 7 seconds
                .flatMap(gcmToken ->
                        jsonApi
                                .pushDeviceDisableAll()
                                .toObservable()
                                .onErrorReturn(throwable -> null)
                                .delay(7, TimeUnit.SECONDS)
                                .map(response -> gcmToken)
                )
                .flatMap(gcmToken -> api
                        .getToken()
                        .map(response -> new Tokens(gcmToken, response.token)))

                .map(tokens -> {
                    // generate key pair
                    KeyPairGenerator keyGen;
                    try {
                        // Any failure obtaining or initialising the secp521r1 generator ends the
                        // chain with GcmNotAvailableException.
                        keyGen = KeyPairGenerator.getInstance("EC");
                        keyGen.initialize(new ECGenParameterSpec("secp521r1"));
                    } catch (Exception e) {
                        throw new GcmNotAvailableException();
                    }
                    // A new key pair per attempt. The public half is sent hex-encoded in its X.509
                    // form; the private half is kept only in this object for the key agreement
                    // below.
                    KeyPair keyPair = keyGen.generateKeyPair();
                    return new TokensAndKeys(tokens, keyPair);
                })
                .flatMap(tokensAndKeys -> pushApiClient.registerDeviceV3(phoneNumber,
                        tokensAndKeys.tokens.fcmToken,
                        gcmClient.getDeviceType(),
                        tokensAndKeys.tokens.apiToken,
                        store.getInstallId(),
                        "YOUR_PUSH_APP_ID",
                        PushApiUtils.bytesToHex(tokensAndKeys.keyPair.getPublic().getEncoded()),
                        null).toObservable()
                        .map(response -> new Pair<>(tokensAndKeys, response)))
                .flatMap(pair -> {
                    TokensAndKeys tokensAndKeys = pair.first;
                    RegisterDeviceV3Response registerDeviceV3Response = pair.second;
                    byte[] derivedKey;
                    String deviceId;
                    String pushKeyHex;
                    try {
                        KeyFactory kf = KeyFactory.getInstance("EC");
                        // The server key arrives as hex of an X.509-encoded EC public key, the
                        // same form the client sent.
                        PublicKey serverPublicKey = kf.generatePublic(new X509EncodedKeySpec(PushApiUtils.hexStringToByteArray(registerDeviceV3Response.serverPublicKey)));

                        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
                        ka.init(tokensAndKeys.keyPair.getPrivate());
                        // A single phase with lastPhase true completes the two-party ECDH
                        // agreement.
                        ka.doPhase(serverPublicKey, true);

                        byte[] sharedBytes = ka.generateSecret();
                        // The derived bytes serve twice: as the hex push key, and, through SHA-1,
                        // as the device id.
                        derivedKey = HkdfUtils.getDerivedKey(sharedBytes, HKDF_INFO);
                        deviceId = PushApiUtils.sha1(derivedKey);
                        pushKeyHex = PushApiUtils.bytesToHex(derivedKey);

                        Timber.d("registerDevice: derived key obtained");
                        // Stored before confirmation, so if a later step fails these values remain
                        // in the store while the enabled flag is turned off.
                        store.setPushKeyHex(pushKeyHex);
                        store.setPushKeyHash(deviceId);
                    } catch (Exception e) {
                        // Wraps checked crypto exceptions so they travel down the chain's error
                        // path.
                        throw new RuntimeException(e);
                    }

                    // The device id, the SHA-1 of the derived key, identifies this device when
                    // asking for a challenge.
                    return pushApiClient.getChallenge(deviceId)
                            .toObservable()
                            .flatMap(challenge -> {
                                // Signs the challenge with HMAC-SHA1, using the hex push key
                                // string as the key.
                                String sign = PushApiUtils.hmacSha1(challenge, pushKeyHex);
                                // Confirmation also sends the API token fetched earlier in the
                                // chain.
                                return pushApiClient.confirmRegister(sign, deviceId, tokensAndKeys.tokens.apiToken)
                                        .toObservable();
                            });
                })
                .flatMap(o -> {
                    // Reached only after confirmRegister has emitted, so the flag is never set for
                    // an unconfirmed device.
                    store.setPushServiceEnabled(true);
                    pushTopicService.subscribeTopic();

                    //получаем сообщения с NTFS
                    return NtfsUtils.getAndSaveMessages(pushApiClient, store, dbHelper).toList();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<Object>() {
                    @Override
                    protected void callOnNext(NtfsRegistrationActivity ui, Object o) {
                        // Called once, because toList gathers all fetched messages into a single
                        // emission.
                        ui.onDeviceConfirmationCompleted();
                    }

                    @Override
                    protected void callOnError(NtfsRegistrationActivity ui, Throwable e, String message) {
                        // Any failure in the chain, including after the keys were stored, turns
                        // the service flag off before the activity shows the message.
                        store.setPushServiceEnabled(false);
                        ui.onError(message);
                    }
                });
    }


    /**
     * Marks a missing messaging token or an unavailable EC generator; like any other error, it
     * reaches callOnError.
     */
    private static class GcmNotAvailableException extends RuntimeException {
    }

    private static class Tokens {
        private final String fcmToken;
        private final String apiToken;

        Tokens(String fcmToken, String apiToken) {
            // An empty messaging token aborts registration with GcmNotAvailableException; a null
            // one throws NullPointerException here instead.
            if (fcmToken.isEmpty()) {
                throw new GcmNotAvailableException();
            }
            this.fcmToken = fcmToken;
            this.apiToken = apiToken;
        }
    }

    /**
     * Carries the tokens and key pair together so later steps in the chain can reach both.
     */
    private static class TokensAndKeys {
        private final Tokens tokens;
        private final KeyPair keyPair;

        TokensAndKeys(Tokens tokens, KeyPair keyPair) {
            this.tokens = tokens;
            this.keyPair = keyPair;
        }
    }
}
